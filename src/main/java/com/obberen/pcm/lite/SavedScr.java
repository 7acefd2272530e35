package com.obberen.pcm.lite;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.obberen.pcm.lite.database.DatabaseAdapter;

import java.util.HashMap;

/**
 * Lists the saved contracts not flagged as removed. Deleting one only sets its removed flag, so
 * the row stays in the database.
 */
public class SavedScr extends ListActivity {

    private Cursor saved_contr;		// cursor holds saved contracts

    private ListAdapter saved_list;		// adapter showing the saved contracts

    private DatabaseAdapter db;		// databaseadapter

    private Intent intent;					// intent for starting other acitivities

    private String TAG = "SavedScr";

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_lv);
        db = new DatabaseAdapter(this);
        db.open();

        registerForContextMenu(getListView());
    }


    @Override
    protected void onResume(){
        super.onResume();

        // Reloads on every resume, so the list reflects changes made in other screens before
        // returning here.
        getSaved();
    }

    /**
     *
     * gets all saved contracts that are not removed from the db and prints them
     * into the listview using a simpleadapter
     */
    private void getSaved(){
        saved_contr = db.fetchAllContracts("removed = 0");
        // The activity now owns this cursor's lifecycle, so it is never closed by hand here.
        startManagingCursor(saved_contr);

        // The adapter takes each item's id from the cursor's _id column, and that id is the rowid
        // used by the click and delete handlers.
        saved_list = new SimpleCursorAdapter(this, R.layout.lv_item,
                saved_contr,
                new String[] { "name" },
                new int[]{ R.id.tv_listitem_text });

        setListAdapter(saved_list);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu,View v,ContextMenu.ContextMenuInfo menuinfo){
        MenuInflater minflate = getMenuInflater();
        minflate.inflate(R.menu.saved_cont_menu, menu);
        menu.setHeaderTitle(R.string.saved_context_title);

        super.onCreateContextMenu(menu, v, menuinfo);
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean itemSelected;
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Same database row id that the adapter supplied for the pressed item.
        long rowid = info.id;

        switch(item.getItemId()){
            case R.id.saved_contr_del:
                HashMap<String, String> contract_values = new HashMap<String, String>();

                // mark the contract as removed instead of deleting it
                contract_values.put("removed", "1");

                db.updateContract(rowid, contract_values);
                // Requery at once so the flagged contract disappears from the list.
                getSaved();

                itemSelected = true;
                break;
            default: itemSelected = super.onContextItemSelected(item); break;
        }
        return itemSelected;
    }


	/* 	ListAdapter.onItemClicked
	 	Hand the ID over to NewJobScr to open the saved contract
	 */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        intent = new Intent();
        Bundle data = new Bundle();

        data.putLong("contract", id);					// put the ID into the bundle as normal contract and saved contract
        data.putLong("saved contract", id);

        intent.setClass(this, NewJobScr.class);
        intent.putExtras(data);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with db.open() in onCreate.
        db.close();									// close database
    }
}
