package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.DocumentContext;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfString;

import java.util.ArrayList;
import java.util.Hashtable;

/**
   <p>The <b>DocumentJavaScriptList</b> class represents a list of 
   <see cref="DocumentJavaScript"/> objects.</p>
*/
public class DocumentJavaScriptList extends Resource
{
   private PdfDictionary source;
   private boolean modified;
   private DocumentJavaScript[] sortedScripts;
   private ArrayList scripts;
   private Hashtable scriptsByName;   
   private static byte[] namesKey;

   private static String errorMessage;

   static {
      namesKey = new byte[]{'N','a','m','e','s'};
      errorMessage = xorDecode(toXorChars(""));
   }

   DocumentJavaScriptList()
   {
      modified = false;
      sortedScripts = null;
      scripts = null;
      scriptsByName = null;
      source = null;
   }

   private void loadNames(PdfArray names, DocumentContext documentContext)
   {
      for (int i = 0; i < names.getCount(); i++) {
         PdfString pdfString = (PdfString)names.getItem(i);
         i++;
         ScriptName baseName = new ScriptName(pdfString.getText());
         ScriptName newName = baseName;
         // a name already in use gets a number appended, starting at 2
         if(containsNameKey(baseName)) {
            int dupNum = 2;
            do {
               newName = baseName.withNumber(dupNum++);
            } while(containsNameKey(newName));
         }

         DocumentJavaScript docJS = new ImportedDocumentJavaScript(newName,
            (PdfDictionary)names.getItem(i).resolve(documentContext));
         scripts.add(docJS);
         scriptsByName.put(docJS.getNameKey(), docJS);
      }
   }

   private void sortRange(DocumentJavaScript[] javaScriptNames, int first, int last)
   {
      if (last <= first)
         return;

      DocumentJavaScript firstScript = javaScriptNames[(first + last + 1) / 2];
      int r = last;
      int l = first;
      do
      {
         while (l < last && javaScriptNames[l].hasSameName(firstScript))
            l++;

         while (r > first && firstScript.hasSameName(javaScriptNames[r]))
            r--;

         if(l <= r) {
            DocumentJavaScript temp = javaScriptNames[l];
            javaScriptNames[l] = javaScriptNames[r];
            javaScriptNames[r] = temp;
            l++;
            r--;
         }
      } while (l <= r);

      if(first < r)
         sortRange(javaScriptNames, first, r);

      if(l < last)
         sortRange(javaScriptNames, l, last);
   }

   // Walks the entries of a dictionary, following nested dictionaries and loading name arrays.
   private void readNameTree(PdfDictionary nameTree, DocumentContext documentContext)
   {
      DictionaryEntry de = nameTree.getFirstEntry();

      while (de != null) {
         switch(de.getKey().getId())
         {
            case 3053875:
               readNameTree((PdfDictionary)de.getValue().resolve(documentContext), documentContext);
               break;

            case 243718515:
               loadNames((PdfArray)de.getValue(), documentContext);
               break;

            default:
               break;
         }
         de = de.getNext();
      }
   }

   private void buildSortedArray()
   {
      sortedScripts = new DocumentJavaScript[scripts.size()];
      for(int l = sortedScripts.length; --l >= 0;)
         sortedScripts[l] = (DocumentJavaScript)scripts.get(l);

      if(scripts.size() > 1)
         sortRange(sortedScripts, 0, sortedScripts.length - 1);
   }

   private void ensureLoaded()
   {
      if(scripts == null)
      {
         scripts = new ArrayList();
         if(source != null)
         {
            scriptsByName = new Hashtable();
            DocumentContext documentContext = this.source.getDocument().getReader().getParser().createContext();
            readNameTree(source, documentContext);
            documentContext.release();
         }

         source = null;
      }
   }

   private static String xorDecode(char[] chars)
   {
      for (int len = chars.length, i = 0; i < len; i++) {
         int key = 73;
         switch (i % 5)
         {
            case 0:
               key = 44;
               break;
            case 1:
               key = 96;
               break;
            case 2:
               key = 114;
               break;
            case 3:
               key = 86;
               break;
         }
         chars[i] = ((char)(chars[i] ^ key));
      }
      return (new String(chars)).intern();
   }

   private static char[] toXorChars(String text)
   {
      char[] chars = text.toCharArray();
      if (chars.length == 1)
         chars[0] = (char)(chars[0] ^ 73);

      return chars;
   }

   /**
      Loads the list of JavaScripts for a PDF document. The first dictionary is
      kept and only read when the list is needed.
      @param dictionary	A dictionary representing the document JavaScripts.
      @param documentContext	The context used to resolve the objects of the dictionary.
   */
   public void load(PdfDictionary dictionary, DocumentContext documentContext)
   {
      if(scripts == null)
      {
         if(source == null)
         {
            source = dictionary;
            return;
         }
         else
         {
            scripts = new ArrayList();
            scriptsByName = new Hashtable();
            DocumentContext dc = source.getDocument().getReader().getParser().createContext();
            readNameTree(source, dc);
            dc.release();
            readNameTree(dictionary, documentContext);
            source = null;
            return;
         }
      }
      if(scriptsByName == null)
      {
         scriptsByName = new Hashtable();
         if(scripts.size() == 1)
            scriptsByName.put(getDocumentJavaScript(0).getNameKey(), getDocumentJavaScript(0));
      }
      readNameTree(dictionary, documentContext);
   }

   boolean containsNameKey(ScriptName nameKey)
   {
      boolean found = false;
      if(source != null || scripts != null)
      {
         ensureLoaded();
         if(scripts.size() == 1)
            found = nameKey.equals(getDocumentJavaScript(0).getNameKey());
         else
            found = scriptsByName != null && scriptsByName.get(nameKey) != null;
      }
      return found;
   }

   /**
      Adds a document JavaScript to the list.
      @param documentJavaScript The DocumentJavaScript to add.
      @throws GeneratorException If a JavaScript with the same name is already in the list.
   */
   public void add(DocumentJavaScript documentJavaScript)
   {
      modified = true;
      ensureLoaded();
      switch(scripts.size())
      {
         case 0:
            scripts.add(documentJavaScript);
            sortedScripts = null;
            return;

         case 1:
            if(documentJavaScript.getNameKey().equals(getDocumentJavaScript(0).getNameKey()))
               throw new GeneratorException(errorMessage);
            scriptsByName = new Hashtable();
            scriptsByName.put(getDocumentJavaScript(0).getNameKey(), getDocumentJavaScript(0));
            scripts.add(documentJavaScript);
            scriptsByName.put(documentJavaScript.getNameKey(), documentJavaScript);
            sortedScripts = null;
            return;

         default:
            if(scriptsByName.containsKey(documentJavaScript.getNameKey()))
               throw new GeneratorException(errorMessage);
            scripts.add(documentJavaScript);
            scriptsByName.put(documentJavaScript.getNameKey(), documentJavaScript);
            sortedScripts = null;
      }
   }

   DocumentJavaScript findScript(ScriptName nameKey)
   {
      DocumentJavaScript documentJavaScript = null;
      if(source != null || scripts != null)
      {
         ensureLoaded();
         if(scripts.size() == 1)
         {
            documentJavaScript = nameKey.equals(getDocumentJavaScript(0).getNameKey()) ? getDocumentJavaScript(0) : null;
         } else
         {
            Object obj = scriptsByName == null ? null : scriptsByName.get(nameKey);
            documentJavaScript = obj != null ? (DocumentJavaScript)obj : null;
         }
      }
      return documentJavaScript;
   }

   /**
      Determines whether a document JavaScript exists by the specific name given.
      @param name	The unique identifier for the document JavaScript.
      @return	Returns true if the document JavaScript with specified
      	name exists in document; otherwise, false.
   */
   public boolean containsName(String name)
   {
      return containsNameKey(new ScriptName(name));
   }

   @Override
   public void draw(DocumentWriter writer)
   {
      // a dictionary that was never read is written out unchanged
      if(source != null) {
         writer.writeBeginObject();
         source.draw(writer);
         writer.writeEndObject();
         return;
      }

      if(scripts == null)
      {
         writer.writeBeginObject();
         writer.writeDictionaryOpen();
         writer.writeName(namesKey);
         writer.writeArrayOpen();
         writer.writeArrayClose();
         writer.writeDictionaryClose();
         writer.writeEndObject();
         return;
      }
      buildSortedArray();
      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      writer.writeName(namesKey);
      writer.writeArrayOpen();
      for (int i = 0; i < sortedScripts.length; i++)
         sortedScripts[i].writeTo(writer);

      writer.writeArrayClose();
      writer.writeDictionaryClose();
      writer.writeEndObject();
   }

   /**
      Returns the nth DocumentJavaScript in the DocumentJavaScriptList.
      @param index	The zero-based index of the DocumentJavaScript within the 
      	DocumentJavaScriptList to get.
      @return The nth DocumentJavaScript in the DocumentJavaScriptList.
   */
   public DocumentJavaScript getDocumentJavaScript(int index)
   {
      ensureLoaded();
      return (DocumentJavaScript)scripts.get(index);
   }

   /**
      Gets a specific document JavaScript by its name.
      @param name	The name for the document JavaScript.
      @return	The document JavaScript associated with the specified name,
      	or null if there is none.
   */
   public DocumentJavaScript getDocumentJavaScript(String name)
   {
      return findScript(new ScriptName(name));
   }

   /**
      Gets the number of JavaScripts in the document's JavaScript list.
      @return The number of JavaScript's in the list.
   */
   public int getSize()
   {
      ensureLoaded();
      return scripts != null ? scripts.size() : 0;
   }

   int getKind()
   {
      return modified ? 3 : 0 ;
   }

   /**
      Gets the number of JavaScripts in the document's JavaScript list.
      @return The number of JavaScript's in the list.
   */
   public int size()
   {
      ensureLoaded();
      return scripts == null ? 0 : scripts.size();
   }
}
