package com.obberen.pcm.lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * Edits a template's title and body and returns them to the caller as the activity result. The
 * "update rowId" key is present only when an existing template was opened, which tells the caller
 * to update rather than insert.
 */
public class TemplScr extends Activity{

    private EditText tmp_title;

    private EditText tmp_body;

    private Spinner pholders;

    // ignores the spinner's initial selection event
    private boolean default_selection = true;

	/* stores the rowid from the bundle
	 	* with the rowid ui
	 	* knows if a new template has been created
	 	* or a existing updated
	 */

    private Long rowId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_templ);

        // get layout inputs
        pholders = (Spinner)findViewById(R.id.sp_placeholders);
        tmp_title = (EditText)findViewById(R.id.et_title);
        tmp_body = (EditText)findViewById(R.id.et_body);

		/* RETREIVE CALLING TEMPLATE
		*	 will not be set if nothing has handed over
	 */

        Bundle data = getIntent().getExtras();
        // With no extras both fields stay empty and rowId stays null, so saving counts as a new
        // template.
        if(data != null){

            if(data.containsKey("title")){
                tmp_title.setText(data.getString("title"));
            }
            if(data.containsKey("contract")){
                tmp_body.setText(data.getString("contract"));
            }
            if(data.containsKey("update rowId")){
                rowId = data.getLong("update rowId");
            }

        }

        /* Spinner function
         */
        pholders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            public void onItemSelected(AdapterView<?> parent, View view,
                                       final int pos, long id) {
                // A Spinner reports its initial position once as soon as it is laid out. The flag
                // skips that event so no placeholder is inserted on open. Choosing the item
                // already selected fires no event.
                if(!default_selection){
                    // Relies on the spinner's items lining up by position with this array.
                    String ph = getResources().getStringArray(R.array.placeholders)[pos];
                    insertText(tmp_body, ph);
                }
                default_selection = false;

            };

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
    }


    /**
     * Triggers creation of the menu
     *
     * @Param Menu
     * @Returns boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater mInflater = getMenuInflater();
        mInflater.inflate(R.menu.add_templ_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Menu selection
     *
     * @Param MenuItem
     * @Returns boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemSelected = false;
        Intent intent = new Intent();

        switch(item.getItemId()){
            case R.id.add_save:
                Bundle data = new Bundle();

				/*
				 * create the bundle and put in the values
				 * then send the bundle back to the calling activity
				 */

                String title = tmp_title.getText().toString();
                String body = tmp_body.getText().toString();

                data.putString("title", title);
                data.putString("contract", body);

                // put rowId if existant
                if(rowId != null) data.putLong("update rowId", rowId);

                intent.putExtras(data);
                // Set before finish() so the caller receives RESULT_OK with the bundle.
                setResult(RESULT_OK, intent);
                finish();

                itemSelected = true;
                break;
            default: itemSelected = super.onOptionsItemSelected(item); break;
        }

        return itemSelected;
    }


    /**
     * puts the placeholder text into the edittext
     *
     * @Param EditText
     * @Param String
     */
    private void insertText(EditText t, String text){
        // Start can be larger than end after a backward selection. With a selection from 10 back
        // to 4, characters 4 to 9 are replaced. With no selection, start equals end and the text
        // is inserted at the cursor.
        int start = t.getSelectionStart();
        int end = t.getSelectionEnd();
        int min = Math.min(start, end); // Start of selection, not cursor
        int max = Math.max(start, end); // End of selection, not cursor
        t.getText().replace(min, max, text, 0, text.length());
    }
}
