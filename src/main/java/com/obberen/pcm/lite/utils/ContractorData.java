package com.obberen.pcm.lite.utils;

import com.obberen.pcm.lite.adapter.Placeholder;
import com.obberen.pcm.lite.database.DatabaseAdapter;

import java.util.ArrayList;

/**
 * Contains the contractor data
 *
 */
public class ContractorData {

	private DatabaseAdapter db;

	/**
	 * Default constructor
	 * @param db {@link DatabaseAdapter}
	 */
	public ContractorData(DatabaseAdapter db){
		this.db = db;
	}


	/**
	 * Returns what fetchPhotographList gives, with no filtering here.
	 */
	public ArrayList<Placeholder> getContractorData(){
		return db.fetchPhotographList();
	}
}
