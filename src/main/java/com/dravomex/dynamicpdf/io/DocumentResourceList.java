package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Resource;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The resources of a document that are written after its pages, each with the object numbers it needs
 * (Resource.getRequiredPdfObjects()), handed out in the order the resources are added.
 */
public class DocumentResourceList
{
    private ArrayList resources = new ArrayList();
    private ArrayList numbers = new ArrayList();
    private Hashtable numbersByUid = new Hashtable();
    private int nextObjectNumber;

    /**
     * @param firstObjectNumber the object number of the first resource
     */
    public DocumentResourceList(int firstObjectNumber)
    {
        nextObjectNumber = firstObjectNumber;
    }

    /**
     * Adds a resource unless it is in the list already.
     * @param resource the resource
     * @return its object number
     */
    public int add(Resource resource)
    {
        Integer number = (Integer) numbersByUid.get(new Long(resource.getUid()));
        if (number != null)
            return number.intValue();
        return addUnique(resource);
    }

    /**
     * Adds a resource with object numbers of its own, even when it is in the list already.
     * @param resource the resource
     * @return its object number
     */
    public int addUnique(Resource resource)
    {
        int number = nextObjectNumber;
        resources.add(resource);
        numbers.add(new Integer(number));
        Long uid = new Long(resource.getUid());
        if (!numbersByUid.containsKey(uid))
            numbersByUid.put(uid, new Integer(number));
        nextObjectNumber += Math.max(1, resource.getRequiredPdfObjects());
        return number;
    }

    /** The object number that the next resource added gets. */
    public int getCurrentObjectNumber()
    {
        return nextObjectNumber;
    }

    /** The object number of the resource at the index. */
    public int getObjectNumber(int index)
    {
        return ((Integer) numbers.get(index)).intValue();
    }

    public ArrayList getResourceList()
    {
        return resources;
    }

    public ArrayList getResources()
    {
        return resources;
    }

    public int getCount()
    {
        return resources.size();
    }
}
