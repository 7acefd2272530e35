/*
 * Loads the details of one phone contact, identified by its lookup key, from the Android contacts
 * provider as soon as it is constructed, and answers later questions from that in-memory copy.
 * getContactData fills a map keyed by section name: the main entry holds the id and name, the
 * numbers and emails entries map each contact-data type to one value, and the addresses entry maps
 * each type to a list of address fields. The getters pick one value from these maps by a fixed
 * type preference, and the address getters share one chosen address cached in a field. Photos are
 * not cached; they are read from the provider on each call.
 */
package com.obberen.pcm.lite.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A class which loads all contact details of a chosen contact.
 *
 */
public class ContactData {

    /**
     * Used only for its ContentResolver, here and in the photo methods.
     */
    private Context cntx;
    private String lookup_key;
    private String TAG = "CONTACT_DATA";

    /**
     * Address chosen on the first address-getter call; it stays null, and is looked up again on
     * each call, while the contact has no address.
     */
    private ArrayList<String> address = null;
    /**
     * Empty when the lookup key matched no contact, in which case every data getter returns null.
     */
    private HashMap<String, HashMap<Integer,?>> res = new HashMap<String,HashMap<Integer,?>>();

    //Position keys for ContactAddress   
    private static final int BASE = 0;
    /**
     * These positions match the order getContactData adds fields to each address list, with
     * country first (COUNTRY = 0). The address getters read the lists by these positions.
     */
    private static final int REGION = 1;
    private static final int CITY = 2;
    private static final int STREET = 3;
    private static final int POSTCODE = 4;
    private static final int PO_BOX = 5;
    /**
     * CNT_ID and CNT_NAME key the id and name in the main map rather than positions in an address
     * list.
     */
    private static final int CNT_ID = 6;
    private static final int CNT_NAME = 7;
    private static final int CNT_PHOTO = 8;

    //Position keys for result HashMap
    private static final String CNT_ADDRESSES = "addresses";
    /**
     * Section keys of the outer res map; each maps to an inner map keyed by int.
     */
    private static final String CNT_NUMBERS = "numbers";
    private static final String CNT_EMAILS = "emails";
    private static final String CNT_PHOTOS = "photos";
    private static final String CNT_MAIN = "main";
    private static final int COUNTRY = 0;

    /**
     * Constructor. Contact information is collected immediately.
     *
     * @param cntx       current context
     * @param lookup_key unique key of the contact to choose
     */
    public ContactData(Context cntx, String lookup_key) {
        // Both fields must be set before getContactData runs, since it reads them.
        this.cntx = cntx;
        this.lookup_key = lookup_key;
        getContactData();
    }

    /**
     * Get a specific detail of the contact as client
     *
     * @param whichNumber the which number
     * @return the client data
     */
    public String getClientData(int whichNumber) {
        // Field order: 0 name, 1 street, 2 city, 3 region, 4 post code, 5 phone, 6 email; any
        // other number returns null.
        String res = null;
        switch (whichNumber) {
            case 0:
                res = getContactName();
                break;
            case 1:
                res = getContactStreet();
                break;
            case 2:
                res = getContactCity();
                break;
            case 3:
                res = getContactRegion();
                break;
            case 4:
                res = getContactPostCode();
                break;
            case 5:
                res = getContactPhone();
                break;
            case 6:
                res = getContactEmail();
                break;
        }
        return res;
    }
    
    /**
     * Get a specific detail of the contact as witness
     *
     * @param whichNumber the which number
     * @return the witness data
     */
    public String getWitnessData(int whichNumber) {
        // Same mapping as getClientData; e.g. 4 returns the post code of the chosen address.
        String res = null;
        switch (whichNumber) {
            case 0:
                res = getContactName();
                break;
            case 1:
                res = getContactStreet();
                break;
            case 2:
                res = getContactCity();
                break;
            case 3:
                res = getContactRegion();
                break;
            case 4:
                res = getContactPostCode();
                break;
            case 5:
                res = getContactPhone();
                break;
            case 6:
                res = getContactEmail();
                break;
        }
        return res;
    }

    public String getContactId(){
        String id = null;
        // This guard is needed because res has no main entry when no contact matched.
        if(res.containsKey(CNT_MAIN)) {
            id = (String) res.get(CNT_MAIN).get(CNT_ID);
        }
        return id;
    }

    public String getContactName() {
        String name = null;
        if(res.containsKey(CNT_MAIN)) {
            name = (String) res.get(CNT_MAIN).get(CNT_NAME);
        }
        return name;
    }

    public String getContactEmail() {
        String email = null;
        // Preference order is home, then work, mobile, other, custom; the first type present wins,
        // so a contact with work and mobile emails yields the work one. Types outside this list
        // are never returned.
        int[] email_types = {Email.TYPE_HOME, Email.TYPE_WORK, Email.TYPE_MOBILE, Email.TYPE_OTHER, Email.TYPE_CUSTOM};
        if(res.containsKey(CNT_EMAILS)) {
            HashMap<Integer,String> emails = (HashMap<Integer, String>) res.get(CNT_EMAILS);
            for (int type : email_types) {
                if(emails.containsKey(type)){
                    email = emails.get(type);
                    return email;
                }
            }
        }
        return email;
    }

    public String getContactPhone() {
        String phone = null;
        // Same preference as for emails; the numbers entry exists only if the contact reported a
        // phone number.
        int[] phone_types = {Phone.TYPE_HOME,Phone.TYPE_WORK,Phone.TYPE_MOBILE,Phone.TYPE_OTHER,Phone.TYPE_CUSTOM};
        if(res.containsKey(CNT_NUMBERS)) {
            HashMap<Integer,String> numbers = (HashMap<Integer, String>) res.get(CNT_NUMBERS);
            for (int type : phone_types) {
                if(numbers.containsKey(type)){
                    phone = numbers.get(type);
                    return phone;
                }
            }
        }
        return phone;
    }

    private ArrayList<String> getContactAddress() {
        ArrayList<String> address = null;
        // Mobile is not an address type here, so the order is home, work, other, custom.
        int[] address_types = {StructuredPostal.TYPE_HOME,StructuredPostal.TYPE_WORK,StructuredPostal.TYPE_OTHER,StructuredPostal.TYPE_CUSTOM};
        if(res.containsKey(CNT_ADDRESSES)) {
            HashMap<Integer,ArrayList<String>> addresses = (HashMap<Integer, ArrayList<String>>) res.get(CNT_ADDRESSES);
            for (int type : address_types) {
                if(addresses.containsKey(type)){
                    address = addresses.get(type);
                    return address;
                }
            }
        }
        return address;
    }

    public String getContactCountry() {
        String res = null;
        // The first address getter picks and stores the address and later ones reuse it, so all
        // address parts come from the same address entry.
        if (address == null)
            address = getContactAddress();
        if (address != null) {
            res = address.get(COUNTRY);
            return res;
        }
        return res;
    }

    public String getContactRegion() {
        String res = null;
        if (address == null)
            address = getContactAddress();
        if (address != null) {
            res = address.get(REGION);
            return res;
        }
        return res;
    }

    public String getContactCity() {
        String res = null;
        if (address == null)
            address = getContactAddress();
        if (address != null) {
            res = address.get(CITY);
            return res;
        }
        return res;
    }

    public String getContactStreet() {
        String res = null;
        if (address == null)
            address = getContactAddress();
        if (address != null) {
            res = address.get(STREET);
            return res;
        }
        return res;
    }

    public String getContactPostCode() {
        String res = null;
        if (address == null)
            address = getContactAddress();
        if (address != null) {
            res = address.get(POSTCODE);
            return res;
        }
        return res;
    }

    public String getContactPoBox() {
        String res = null;
        if (address == null)
            address = getContactAddress();
        if (address != null) {
            // The post office box sits at index 5, the last field added for each address.
            res = address.get(PO_BOX);
            return res;
        }
        return res;
    }

    public InputStream getContactPhoto() {
        // The stream is returned open, so the caller must close it, unlike in
        // getContactPhotoBitmap.
        ContentResolver cres = cntx.getContentResolver();
        Uri lookupUri = Uri.withAppendedPath(
                ContactsContract.Contacts.CONTENT_LOOKUP_URI,
                lookup_key);
        Uri contactUri = ContactsContract.Contacts.lookupContact(cres, lookupUri);
        return ContactsContract.Contacts.openContactPhotoInputStream(cres, contactUri);
    }

    public Bitmap getContactPhotoBitmap() {
        ContentResolver cres = cntx.getContentResolver();
        Uri lookupUri = Uri.withAppendedPath(
                ContactsContract.Contacts.CONTENT_LOOKUP_URI,
                lookup_key);
        Uri contactUri = ContactsContract.Contacts.lookupContact(cres, lookupUri);
        // The stream is closed in finally even if decoding throws.
        InputStream photo = ContactsContract.Contacts.openContactPhotoInputStream(cres, contactUri);
        try {
            return BitmapFactory.decodeStream(photo);
        } finally {
            SelectImage.closeQuietly(photo);
        }
    }

    /**
     * Query from internal Contacts database and saves the result internally
     */
    private void getContactData() {
        // Builds the content lookup URI from the key; one query returns the contact row with its
        // id and display name.
        Uri lookupUri = Uri.withAppendedPath(
                ContactsContract.Contacts.CONTENT_LOOKUP_URI,
                lookup_key);
        ContentResolver cres = cntx.getContentResolver();
        String contact_id;
        String contact_name;
        //retrieve main contact data
        Cursor contact = cres.query(lookupUri, null, null, null, null);
        HashMap<Integer,String> main = new HashMap<Integer,String>();
        // With no matching row nothing is stored, which leaves res empty.
        if (contact.moveToFirst()) {
            contact_id = contact.getString(contact.getColumnIndex(BaseColumns._ID));
            contact_name = contact.getString(contact.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            main.put(CNT_ID,contact_id);
            main.put(CNT_NAME,contact_name);
            res.put(CNT_MAIN, main);
            // HAS_PHONE_NUMBER is read as a string and parsed; numbers are queried only when it is
            // above zero, so the numbers entry may be missing.
            if (Integer.parseInt(contact.getString(contact.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                //retrieve telephone numbers
                Cursor phone_cur = cres.query(
                        Phone.CONTENT_URI, null,
                        Phone.CONTACT_ID + " = ?", new String[]{contact_id}, null);
                Integer ph_type;
                String phone;
                HashMap<Integer,String> phones = new HashMap<Integer,String>();
                while (phone_cur.moveToNext()) {
                    ph_type = phone_cur.getInt(phone_cur.getColumnIndex(Phone.TYPE));
                    phone = phone_cur.getString(phone_cur.getColumnIndex(Phone.NUMBER));
                    // Keyed by type, so a second number of the same type replaces the first; e.g.
                    // two mobile numbers leave only the later row.
                    phones.put(ph_type,phone);
                }
                phone_cur.close();
                res.put(CNT_NUMBERS,phones);
            }
            //retrieve email addresses
            Cursor email_cur = cres.query(
                    Email.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contact_id}, null);
            HashMap<Integer,String> emails = new HashMap<Integer,String>();
            Integer email_type;
            String email;
            while (email_cur.moveToNext()) {
                email_type = email_cur.getInt(email_cur.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
                email = email_cur.getString(email_cur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                emails.put(email_type,email);
            }
            email_cur.close();
            // Stored even when empty, unlike the numbers entry.
            res.put(CNT_EMAILS,emails);
            //retrieve addresses
            String where = ContactsContract.Data.CONTACT_ID + " = ? AND "
                    + ContactsContract.Data.MIMETYPE + " = ?";
            // Data rows are filtered by both contact id and the postal-address MIME type, so only
            // address rows come back.
            String[] params = new String[]{contact_id, StructuredPostal.CONTENT_ITEM_TYPE};
            Cursor address_cur = cres.query(
                    ContactsContract.Data.CONTENT_URI, null,
                    where, params, null);
            String addr_country, addr_region, addr_city, addr_street, addr_postcode,addr_pobox;
            ArrayList<String> addr;
            HashMap<Integer,ArrayList<String>> addresses = new HashMap<Integer,ArrayList<String>>();
            Integer addr_type;
            while (address_cur.moveToNext()) {
                addr = new ArrayList<String>();
                addr_type = address_cur.getInt(address_cur.getColumnIndex(StructuredPostal.TYPE));
                addr_country = address_cur.getString(address_cur.getColumnIndex(StructuredPostal.COUNTRY));
                // Fields are added as country, region, city, street, post code, PO box, matching
                // the position constants.
                addr.add(addr_country);
                addr_region = address_cur.getString(address_cur.getColumnIndex(StructuredPostal.REGION));
                addr.add(addr_region);
                addr_city = address_cur.getString(address_cur.getColumnIndex(StructuredPostal.CITY));
                addr.add(addr_city);
                addr_street = address_cur.getString(address_cur.getColumnIndex(StructuredPostal.STREET));
                addr.add(addr_street);
                addr_postcode = address_cur.getString(address_cur.getColumnIndex(StructuredPostal.POSTCODE));
                addr.add(addr_postcode);
                addr_pobox = address_cur.getString(address_cur.getColumnIndex(StructuredPostal.POBOX));
                addr.add( addr_pobox );
                // As with phones, a later address of the same type replaces an earlier one.
                addresses.put(addr_type,addr);
            }
            address_cur.close();
            res.put(CNT_ADDRESSES,addresses);
        }
        // Each cursor is closed after its loop, and the contact cursor last, after all the queries
        // that use its id.
        contact.close();
    }

}
