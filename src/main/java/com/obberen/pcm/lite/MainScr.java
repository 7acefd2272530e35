/*
 * Lists the saved contract templates on the app's start screen and lets the user open, add, edit,
 * duplicate or delete them. onCreate writes default preferences if the "Signature" entry is
 * missing, opens the DatabaseAdapter kept in db, and loads the list; onResume reloads it and
 * onDestroy closes db. Tapping a row starts NewJobScr with that row's id. New and edited templates
 * come back from TemplScr through onActivityResult, using request codes 1009 and 1010, and are
 * written through db before the list is rebuilt.
 */
package com.obberen.pcm.lite;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.obberen.pcm.lite.database.DatabaseAdapter;
import com.obberen.pcm.lite.utils.CreateDafaultPrefs;

/**
 * Opens Menu or list of templates
 */
public class MainScr extends ListActivity{

	private String	TAG = "MainScr";
	
	private Intent 			intent;
	private DatabaseAdapter	db;
	private Cursor 			templates;
	private ListAdapter		templ_list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//create default preferences
		CreateDafaultPrefs	def_prefs = new CreateDafaultPrefs(this);
		// createPrefs and savePrefs run only when checkForPrefs("Signature") returns false, so a
		// launch that finds that entry writes nothing.
		if(!def_prefs.checkForPrefs("Signature")){
			def_prefs.createPrefs();
			def_prefs.savePrefs();}
		
		// The adapter opened here is used by every later method and is closed only in onDestroy.
		db = new DatabaseAdapter(this);
		db.open();
		
		//remove leftover temporary contract
		db.deleteTempContract();
		
		setContentView(R.layout.main_lv);
		
		getTemplates();
		
		registerForContextMenu(getListView());
	}	
		
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs straight after onCreate, so on first launch the temporary contract is
		// deleted and the list is loaded twice; on each later return from another screen the list
		// is loaded again.
		db.deleteTempContract();
		getTemplates();
	}

	/**
	 * Each call queries with the filter "removed = 0", hands the cursor to startManagingCursor and
	 * replaces the adapter, mapping the "title" column onto the one TextView of an lv_item row;
	 * this is how edits, duplicates and deletions reach the screen.
	 */
	private void getTemplates(){
		templates = db.fetchAllTemplates("removed = 0");
		startManagingCursor(templates);
		templ_list = new SimpleCursorAdapter(this, R.layout.lv_item, 
				templates, new String[] {"title"}, new int[] {R.id.tv_listitem_text});
		setListAdapter(templ_list);	
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		intent = new Intent();
		Bundle data = new Bundle();
		// id is the cursor row id supplied by SimpleCursorAdapter, so NewJobScr receives the
		// template's row under the key "template".
		data.putLong("template", id);
		intent.setClass(MainScr.this, NewJobScr.class);
		intent.putExtras(data);
		startActivity(intent);		
	}

	//OPTIONS MENU	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
				
		intent = new Intent();
		
		switch (item.getItemId()) 
        {
			case R.id.main_add:				
				intent.setClass(MainScr.this, TemplScr.class);	
				// Request code 1009 selects the new-template branch of onActivityResult, while the
				// edit path in onContextItemSelected uses 1010.
				startActivityForResult(intent, 1009);
				handled = true;
				break;
				
			case R.id.main_clients:
				intent.setClass(MainScr.this, ClientsScr.class);
				intent.setAction("android.intent.action.VIEW");
				startActivity(intent);
				handled = true;
				break;
			
			case R.id.main_settings:
				intent.setClass(MainScr.this, SettingsScr.class);
				startActivity(intent);
				handled = true;
				break;
			
			default:
				handled =super.onOptionsItemSelected(item);
				break;
        }

        return handled;
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle res;
		String title, template;
		switch (requestCode) 
        {
			// A missing or empty title becomes the main_templ_title string and a missing contract
			// becomes "". putTemplate gets "0" as its first argument, the same value
			// updateTemplate gets below, and markTemplate gets "1" on delete.
			case 1009:	//save new template
				if(resultCode == Activity.RESULT_OK){			    
	        		// data is only read when resultCode is RESULT_OK.
	        		res = data.getExtras();
	        		title = res.getString("title");
	        		template = res.getString("contract");
	        		if(title==null || title.length() == 0)
	        			title = this.getResources().getString(R.string.main_templ_title);
	        		if(template==null || template.length() == 0)
	        			template = "";
	        		db.putTemplate("0", template, title);       		        		
	        		getTemplates();
		        }
				break;
				
			case 1010:	//save edited template
				if(resultCode == Activity.RESULT_OK){			    
	        		res = data.getExtras();
	        		title = res.getString("title");
	        		template = res.getString("contract");
	        		if(title==null || title.length() == 0)
	        			title = this.getResources().getString(R.string.main_templ_title);
	        		if(template==null || template.length() == 0)
	        			template = "";
	        		// A boxed Long keeps null as the "no id" marker. If "update rowId" is absent,
	        		// nothing is saved and the list is not reloaded; the edit path below always
	        		// puts that key.
	        		Long tmplId = null;
	        		if(res.containsKey("update rowId"))	       
	        			tmplId = res.getLong("update rowId");
	        		if(tmplId != null){
	        			db.updateTemplate(tmplId, "0", template, title);
	        			getTemplates();}
					}
				break;
        }
	}
	
	//CONTEXT MENU
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_cont_menu, menu);
		menu.setHeaderTitle(R.string.main_context_title);
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled;
		
		// The cast holds because onCreate registered the ListView for context menus; info.id is
		// the row id of the long-pressed item, e.g. the id stored in the "template" extra when
		// tapped.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		long rowId = info.id;
		Cursor template;
		
		switch (item.getItemId()) 
        {
			case R.id.main_edit:
				// The cursor is read at the position fetchTemplate returns and is closed before
				// TemplScr starts, so only the title and contract strings travel in the Intent.
				template = db.fetchTemplate(rowId);
				String templ_title = template.getString(template.getColumnIndex("title"));
				String templ_contr = template.getString(template.getColumnIndex("contract"));
				template.close();

				intent = new Intent();			
				Bundle data = new Bundle();
				data.putString("title",	templ_title);
				data.putString("contract", templ_contr);
				// onActivityResult reads this key back in its 1010 branch to decide which row
				// updateTemplate changes.
				data.putLong("update rowId", rowId);
				
				intent.setClass(MainScr.this, TemplScr.class);							
				intent.putExtras(data);
				
				startActivityForResult(intent, 1010);
				
				handled = true;
				break;
				
			case R.id.main_dupl:				
				db.duplTemplate(rowId);	
				getTemplates();
				handled = true;
				break;
				
			case R.id.main_delete:				
				// The row goes to markTemplate with "1" rather than being deleted, and
				// getTemplates then rebuilds the list with its "removed = 0" filter.
				db.markTemplate(rowId, "1");	
				getTemplates();
				handled = true;
				break;
			
			default:
				handled = super.onContextItemSelected(item);
				break;
        }
		
		return handled;	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This closes the adapter opened in onCreate; cursors from getTemplates were handed to
		// startManagingCursor.
		db.close();
	}	
}
