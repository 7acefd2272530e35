/*
 * Feeds a ListView with one row per Placeholder: each row shows the name, the value text and an
 * icon chosen from the input-type code. Picture rows load and shrink the image named by the stored
 * URI string and keep it in an in-memory map keyed by that string, so later redraws skip reloading
 * it. Signature rows fetch their image from the DatabaseAdapter, which must be set with
 * setDatabaseAdapter before the list draws, or a gallery icon is shown instead. isEnabled makes
 * some automatically filled rows unselectable, and refresh redraws the list after items change.
 */
package com.obberen.pcm.lite.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberen.pcm.lite.R;
import com.obberen.pcm.lite.database.DatabaseAdapter;
import com.obberen.pcm.lite.utils.SelectImage;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This is the adapter class for the Contract creation view.
 * It renders the icons and information of the placeholder-items.
 *
 */
public class PlaceholderAdapter extends ArrayAdapter<Placeholder>  {

    /**
     * The list read by getCount, getItem, getView and isEnabled; setItems swaps it without
     * redrawing, and refresh triggers the redraw.
     */
    private ArrayList<Placeholder> items;
    private SelectImage img_util;
    private DatabaseAdapter db = null;
    /**
     * Decoded thumbnails keyed by the placeholder value string; entries are only ever added, so
     * the map grows with each distinct picture shown.
     */
    private HashMap<String,Bitmap> images = new HashMap<String,Bitmap>();

    /**
     * Standard Constructor. Most layout and display options are set by referenced
     * layout and id's in {@link ArrayAdapter#getView(int, View, ViewGroup)}  .
     * @param context current context of the running Activity
     * @param textViewResourceId
     * @param items current list of Placeholders to display
     */
    public PlaceholderAdapter(Context context, int textViewResourceId,
                              ArrayList<Placeholder> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.img_util = new SelectImage(context);
    }

    /**
     * replaces the list of placeholders with the given one
     * @param items the new list of placeholders to display
     */
    public void setItems(ArrayList<Placeholder> items){
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Placeholder getItem(int position) {
        return items.get(position);
    }

    /**
     * Setter Method for a {@link DatabaseAdapter} Object
     * @param db the database object
     */
    public void setDatabaseAdapter(DatabaseAdapter db) {
        this.db = db;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row view when the ListView passes one; only a fresh row is inflated.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.lv_two_texts, null);
        }
        Placeholder o = items.get(position);
        if (o != null) {
            int type = o.getType();
            // The raw value is used, so the default marker and empty strings reach the display
            // unfiltered.
            String value = o.getPlaceholderValueWoCheck();
            String name = o.getPlaceholderName();

            TextView tt = (TextView) v.findViewById(R.id.tv_pholder_name);
            TextView bt = (TextView) v.findViewById(R.id.tv_pholder_val);
            // Visibility is reset on every call because a recycled row may have had its value text
            // hidden by a picture or signature row.
            bt.setVisibility(View.VISIBLE);
            ImageView img = (ImageView) v.findViewById(R.id.img_sign);

            if (name!= null) {
                tt.setText(name);
            } else {
                tt.setText("");
            }
            if(value!=null){
                    // Checkbox rows show no text; their state is shown only by the icon set below.
                    if(type!=Placeholder.CHECK_INPUT)
                        bt.setText(value);
                    else
                        bt.setText("");
            } else {
                bt.setText("");
            }
            switch(type){
                case Placeholder.TEXT_INPUT:
                    img.setImageResource(R.drawable.arrow);
                    break;
                case Placeholder.CHECK_INPUT:
                    // Only the exact string "1" shows as checked; any other value, including null,
                    // shows unchecked.
                    if("1".equals(value))
                        img.setImageResource(R.drawable.btn_check_buttonless_on);
                    else
                        img.setImageResource(R.drawable.btn_check_buttonless_off);
                    break;
                case Placeholder.SELECT_INPUT:
                    img.setImageResource(R.drawable.ic_menu_more);
                    break;
                case Placeholder.DATE_INPUT:
                    img.setImageResource(R.drawable.ic_menu_today);
                    break;
                case Placeholder.TIME_INPUT:
                    img.setImageResource(R.drawable.ic_menu_today);
                    break;
                case Placeholder.CLIENT_INPUT:
                    img.setImageResource(R.drawable.ic_menu_friendslist);
                    break;
                case Placeholder.PICTURE_INPUT:
                    bt.setVisibility(View.GONE);
                    // Values beginning with the default marker (case-sensitive here, unlike
                    // getPlaceholderValue) count as no picture and fall through to the gallery
                    // icon.
                    if(value != null && !value.startsWith(Placeholder.def)){
                        Uri img_uri;
                        Bitmap sel_img;
                        // A cached bitmap is reused, and the break leaves the switch without
                        // reading the file again.
                        if(images.containsKey(value)){
                            Bitmap tmp = images.get(value);
                            img.setImageBitmap(tmp);
                            break;
                        }
                        img_uri = Uri.parse(value);
                        try {
                            // On success the result is cached under the value string; on a missing
                            // file the gallery icon is shown and nothing is cached, so the load is
                            // tried again on the next redraw.
                            sel_img = img_util.getResizedImage(img_uri,50);
                            img.setImageBitmap(sel_img);
                            images.put(value, sel_img);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            img.setImageResource(R.drawable.ic_menu_gallery);
                        }
                        break;
                    }
                    img.setImageResource(R.drawable.ic_menu_gallery);
                    break;
                case Placeholder.SIGNATURE_INPUT:
                    Bitmap contr_sign = null;
                    bt.setVisibility(View.GONE);
                    if(db!=null){
                        // The signature is fetched from the database and resized on every draw of
                        // this row, rather than taken from the cache.
                        contr_sign = db.fetchPhSignature();
                        try {
                            if(contr_sign!=null)
                                contr_sign = img_util.getResizedImage(contr_sign,50);
                            images.put(value, contr_sign);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    // Without a database adapter, or when no signature is stored, the gallery icon
                    // is shown.
                    if(contr_sign!=null){
                        img.setImageBitmap(contr_sign);
                    }
                    else{
                        img.setImageResource(R.drawable.ic_menu_gallery);
                    }
                    break;
                default:
                    img.setImageResource(R.drawable.arrow);
                    break;
            }
        }
        return v;
  }
  
  /**
   * Returning false makes the ListView ask isEnabled for each row.
   */
  @Override
  public boolean areAllItemsEnabled()
  {
      return false;
  }

  @Override
  public boolean isEnabled(int position)
  {
      String tag;
      // Integer and contractor rows tagged [Contract.Autoincrement] and picture rows tagged
      // [Contract.Image] are disabled, with tags compared ignoring case; every other row,
      // including one with a null tag, stays selectable.
      int type = items.get(position).getType();
      switch(type){
      case Placeholder.INTEGER_INPUT:
      case Placeholder.CONTRACTOR_INPUT:
          tag = items.get(position).getPlaceholderTag();
          if(tag != null && tag.equalsIgnoreCase("[Contract.Autoincrement]"))
              return false;
          else
              return true;
      case Placeholder.PICTURE_INPUT:
          tag = items.get(position).getPlaceholderTag();
          if(tag != null && tag.equalsIgnoreCase("[Contract.Image]"))
              return false;
          else
              return true; 
      }
      return true;
  }

  /**
   * refresh the placeholder adapter and thus the view
   */
  public void refresh() {
      // Tells the ListView the data changed, so it calls getCount and getView again.
      notifyDataSetChanged();
  }
}
