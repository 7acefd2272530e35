/*
 * Collects a PDF's attachments, possibly merged from existing documents, and writes them as a
 * dictionary whose array lists name/reference pairs. Loading is lazy: loadFrom only remembers the
 * first catalog node. That node is read on the first add, count or lookup, or at once when a
 * second node arrives. Files are kept both in insertion order and in a map keyed by name text. The
 * map is built only once there are two files or a loaded source. add resolves name clashes by
 * appending an index, and draw either copies an unread source or writes the sorted list.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.DocumentContext;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfName;
import com.dravomex.dynamicpdf.merger.PdfString;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public class EmbeddedFileList extends Resource {
	/**
	 * Insertion-ordered list. It is null until the list is loaded or first added to, and draw
	 * treats null as nothing to write.
	 */
	private ArrayList files = null;
	/**
	 * Maps name text to file. It stays null while at most one file has been added directly, so
	 * code checks files.size() before using it.
	 */
	private TreeMap filesByName = null;
	/**
	 * A catalog node given to loadFrom but not yet read. It is cleared once its entries are copied
	 * into files.
	 */
	private PdfDictionary pendingSource = null;
	private boolean dirty = false;

	EmbeddedFileList()
	{
	}

	/**
	 * With no map, files are written in list order. Otherwise the keys are bubble-sorted by first
	 * character. For names starting with FE FF, the fourth character is used instead, which is the
	 * low byte of the first UTF-16 unit. The keys are then written in two groups.
	 */
	private void writeSorted(DocumentWriter writer)
	{
		if (filesByName == null && files != null)
		{
			for (int i = 0; i < files.size(); i++)
				((EmbeddedFile)files.get(i)).writeTo(writer);
			return;
		}
		Set keySet = filesByName.keySet();
		ArrayList keysReverse = new ArrayList();
		ArrayList keysUnicode = new ArrayList();
		ArrayList keysLatin = new ArrayList();
		Iterator it = keySet.iterator();
		while (it.hasNext())
			keysReverse.add(it.next());
		// Bubble sort on the first character of each name, skipping a UTF-16 byte order mark
		int l = keysReverse.size();
		while (--l > 0)
		{
			for (int i = 0; i < l; i++)
			{
				String str = "";
				String str1 = "";
				if (keysReverse.get(i) instanceof String)
					str = keysReverse.get(i).toString();
				if (keysReverse.get(i + 1) instanceof String)
					str1 = keysReverse.get(i + 1).toString();
				char[] ca = str.toCharArray();
				char[] ca1 = str1.toCharArray();
				if ((ca != null) && (ca1 != null))
				{
					boolean bom = ((ca[0] == '\u00fe') && (ca[1] == '\u00ff'));
					boolean bom1 = ((ca1[0] == '\u00fe') && (ca1[1] == '\u00ff'));
					if ((!bom && !bom1))
					{
						if (ca[0] > ca1[0])
						{
							String tmp = keysReverse.get(i).toString();
							keysReverse.set(i, keysReverse.get(i + 1));
							keysReverse.set(i + 1, tmp);
						}
					}
					else if ((!bom && bom1))
					{
						if (ca[0] > ca1[3])
						{
							String tmp = keysReverse.get(i).toString();
							keysReverse.set(i, keysReverse.get(i + 1));
							keysReverse.set(i + 1, tmp);
						}
					}
					else if ((bom && !bom1))
					{
						if (ca[3] > ca1[0])
						{
							String tmp = keysReverse.get(i).toString();
							keysReverse.set(i, keysReverse.get(i + 1));
							keysReverse.set(i + 1, tmp);
						}
					}
					else
					{
						if (ca[3] > ca1[3])
						{
							String tmp = keysReverse.get(i).toString();
							keysReverse.set(i, keysReverse.get(i + 1));
							keysReverse.set(i + 1, tmp);
						}
					}
				}
			}
		}
		// Each sorted key goes into one of two lists, and each list keeps its order from the sort.
		for (int i = 0; i < keysReverse.size(); i++)
		{
			EmbeddedFile file = (EmbeddedFile) filesByName.get(keysReverse.get(i));
			String str = "";
			if (keysReverse.get(i) instanceof String)
				str = keysReverse.get(i).toString();
			char[] cstr = str.toCharArray();
			
			// Unicode names and indirect streams are written after the others
			if (((cstr[0] == '\u00fe') && (cstr[1] == '\u00ff')) || (file.getStream().isIndirect()))
			{
				keysUnicode.add(keysReverse.get(i).toString());
			}
			else 
			{
				keysLatin.add(keysReverse.get(i).toString());
			}
		}
		// The first group is written completely before the second, so "b" can come before a
		// Unicode "a".
		for (int k = 0; k < keysLatin.size(); k++)
		{
			if (filesByName.containsKey(keysLatin.get(k)))
				((EmbeddedFile) filesByName.get(keysLatin.get(k))).writeTo(writer);
		}
		for (int i = 0; i < keysUnicode.size(); i++)
		{
			if (filesByName.containsKey(keysUnicode.get(i)))
				((EmbeddedFile) filesByName.get(keysUnicode.get(i))).writeTo(writer);
		}

	}

	/**
	 * When a text name is already taken, its Unicode form is indexed with 2, 3, and so on until
	 * hasName reports it free. Each pair's dictionary is resolved and wrapped as a FileSpecEntry.
	 */
	private void addFromEntries(PdfArray array, DocumentContext context)
	{
		// The array holds name / file specification pairs
		for (int i = 0, len = array.size(); i < len; i += 2)
		{
			PdfName name = new PdfName(((PdfString)array.get(i)).getText());
			if (hasName(name))
			{
				PdfName p2 = new PdfName(((PdfString)array.get(i)).getUnicodeText());
				for (int j = 2; ; ++j)
				{
					name = p2.indexed(j);
					if (!hasName(name))
						break;
				}
			}
			FileSpecEntry entry = new FileSpecEntry(name, (PdfDictionary)array.get(i + 1).resolve(context), context);
			files.add(entry);
			filesByName.put(entry.getStream().toText(), entry);
		}
	}

	/**
	 * Only entries whose key id matches the one case are read as name/file arrays, and every other
	 * key is skipped.
	 */
	private void addFromNode(PdfDictionary node, DocumentContext context)
	{
		for (DictionaryEntry entry = node.getFirstEntry(); entry != null; entry = entry.next())
		{
			switch (entry.getKey().getId())
			{
				case 243718515:
					addFromEntries((PdfArray)entry.getValue(), context);
					break;
			}
		}
	}

	/**
	 * Runs its body only while files is null. With a pending source, it reads that node through a
	 * context taken from the source's document and releases the context afterwards. Without one,
	 * it leaves the map null so that add keeps its single-file path.
	 */
	private void ensureLoaded()
	{
		if (files == null)
		{
			this.files = new ArrayList();
			if (this.pendingSource != null)
			{
				this.filesByName = new TreeMap();
				DocumentContext context = pendingSource.getDocument().getReader().getLoader().getContext();
				addFromNode(this.pendingSource, context);
				context.release();
			}
			this.pendingSource = null;
		}
	}
	private static byte[] emptyKey = {'N','a','m','e','s'};
	private static String[] strings = new String[] {decodeString(toXorChars("")),
												   decodeString(toXorChars("")),
												   decodeString(toXorChars(""))};
	private static String decodeString(char[] enc){
		int len = enc.length;
		for(int p = 0; len > p; ++p){
			int key;
			switch(p % 5){
				case 0:	key = 91; break;
				case 1:	key = 110; break;
				case 2:	key = 19; break;
				case 3:	key = 100; break;
				default:	key = 28; break;
			}
			enc[p] = (char)(key ^ enc[p]);
		}
		return (new String(enc)).intern();
	}
	private static char[] toXorChars(String str){
		char[] sc = str.toCharArray();
		if(sc.length == 1) sc[0] ^= 28;
		return sc;
	}
	/**
	 * The first call only stores the catalog. A second call while still unloaded reads the stored
	 * node and then the new one, so earlier entries keep their names and later clashes get an
	 * index. Once files exist, the map is built if it is missing, seeded with the file when there
	 * is exactly one, and the new node's entries are appended.
	 */
	public void loadFrom(PdfDictionary catalog, DocumentContext context)
	{
		if (files == null)
		{
			if (pendingSource == null)
			{
				pendingSource = catalog;
				return;
			}
			else
			{
				files = new ArrayList();
				filesByName = new TreeMap();
				DocumentContext p2 = pendingSource.getDocument().getReader().getLoader().getContext();
				addFromNode(pendingSource, p2);
				p2.release();
				addFromNode(catalog, context);
				pendingSource = null;
				return;
			}
		}
		if (filesByName == null)
		{
			filesByName = new TreeMap();
			if (files.size() == 1)
			{
				filesByName.put(((EmbeddedFile)getEmbeddedFiles(0)).getStream().toText(), this.getEmbeddedFiles(0));
			}
		}
		addFromNode(catalog, context);
	}

	/**
	 * With one file, the name is compared with that file's name directly. Otherwise the text key
	 * is looked up first. On a miss, each stored name beginning with bytes FE FF is decoded, after
	 * those two bytes, with the charset named by strings[1] and compared as text.
	 */
	boolean hasName(PdfName name)
	{
		if (pendingSource == null && files == null)
			return false;
		if (files.size() == 1)
			return name.equals(getEmbeddedFiles(0).getStream());
		if (filesByName.get(name.toText()) == null)
		{
			Set keySet = filesByName.keySet();
			Iterator it = keySet.iterator();
			while (it.hasNext())
			{
				byte[] arr = ((EmbeddedFile) filesByName.get(it.next())).getStream().getData();
				// Compare names stored with a UTF-16 byte order mark in decoded form
				if (arr.length > 1 && (arr[0] & 0xff) == 0xfe && (arr[1] & 0xff) == 0xff)
				{
					String ret = "";
					try
					{
						ret = new String(arr, 2, arr.length - 2, strings[1]);
					}
					catch (UnsupportedEncodingException e)
					{
						throw new GeneratorException(strings[2] + e);
					}
					if (ret.equals(name.toText()))
					{
						return true;
					}
				}
			}
			return false;
		}
		else
			return true;
	}

	/**
	 * Marks the list changed and loads any pending source first. The first file is simply stored.
	 * The second file builds the map from both files and is rejected if its name equals the first.
	 */
	public void add(EmbeddedFile file)
	{
		dirty = true;
		ensureLoaded();
		switch (files.size())
		{
			case 0:
				files.add(file);
				if (filesByName != null)
					filesByName.put(file.getStream().toText(), file);
				return;
			case 1:
				if (file.getStream().equals(getEmbeddedFiles(0).getStream()))
					throw new GeneratorException(strings[0]);
				filesByName = new TreeMap();
				filesByName.put(getEmbeddedFiles(0).getStream().toText(), getEmbeddedFiles(0));
				files.add(file);
				filesByName.put(file.getStream().toText(), file);
				return;
			// A later file whose key already exists is rejected. One that only matches a decoded
			// Unicode name is renamed with the first free index from 2 upward, for example name
			// plus 2, then name plus 3.
			default:
				if (filesByName.containsKey(file.getStream().toText()))
					throw new GeneratorException(strings[0]);
				break;
		}
		if (hasName(file.getStream()))
		{
			int j = 2;
			for (; ; ++j)
			{
				PdfName name = file.getStream().indexed(j);
				if (!hasName(name))
				{
					file.setStream(name);
					files.add(file);
					filesByName.put(file.getStream().toText(), file);
					break;
				}
			}
		}
		else
		{
			files.add(file);
			filesByName.put(file.getStream().toText(), file);
		}
	}


	/**
	 * An unread pending source is copied as it is, with its original tree. With nothing loaded or
	 * added, an object with an empty Names array is written. Otherwise writeSorted fills the
	 * array.
	 */
	public void draw(DocumentWriter writer)
	{
		if (pendingSource != null)
		{
			writer.writeBeginObject();
			pendingSource.draw(writer);
			writer.writeEndObject();
			return;
		}
		if (files == null)
		{
			writer.writeBeginObject();
			writer.writeDictionaryOpen();
			writer.writeName(emptyKey);
			writer.writeArrayOpen();
			writer.writeArrayClose();
			writer.writeDictionaryClose();
			writer.writeEndObject();
			return;
		}
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(emptyKey);
		writer.writeArrayOpen();
		writeSorted(writer);
		writer.writeArrayClose();
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}

	public int getCount()
	{
		ensureLoaded();
		return (files == null ? 0 : files.size());
	}

	public EmbeddedFile getEmbeddedFiles(int index)
	{
		ensureLoaded();
		return (EmbeddedFile)files.get(index);
	}

	/**
	 * Reports the changed flag as 1 or 0. Only add sets it, and nothing here clears it.
	 */
	int isDirty()	{
		return (dirty ? 1 : 0);
	}

	/**
	 * Returns the same number as getCount, and like it forces any pending source to load.
	 */
	public int size() {
		ensureLoaded();
		return (files == null ? 0 : files.size());
	}
}
