package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
   <p>The <b>DocumentJavaScript</b> class represents a named block of JavaScript
   code stored in a PDF document.</p>
*/
public class DocumentJavaScript
{
   private ScriptName nameKey;
   private String source;

   /**
      Initializes a new instance of the <see cref="DocumentJavaScript"/> class 
      with the specified name.
      @param keyWithSentinel	The name of the JavaScript resource.
   */
   DocumentJavaScript(ScriptName keyWithSentinel)
   {
      this.nameKey = keyWithSentinel;
      this.source = null;
   }

   /**
      Initializes a new instance of the <see cref="DocumentJavaScript"/> class 
      with the specified name and value.
      @param name	The name of the JavaScript resource.
      @param script	The value of the JavaScript resource.
   */
   public DocumentJavaScript(String name, String script)
   {
      this.nameKey = new ScriptName(name);
      this.source = script;
   }

   /**
      Gets the nameKey of the <see cref="DocumentJavaScript"/>.
      @return The name key of the <see cref="DocumentJavaScript"/>.
   */
   ScriptName getNameKey()
   {
      return nameKey;
   }

   /**
      Draws the name and a reference to the JavaScript with a 
      valid <see cref="DocumentWriter"/> object.
      @param writer The <see cref="DocumentWriter"/> object.
   */
   void writeTo(DocumentWriter writer)
   {
      nameKey.draw(writer);
      drawReference(writer);
   }

   /**
      Compares the name of this <see cref="DocumentJavaScript"/> with the name of
      another one; used to order the scripts.
      @param other A <see cref="DocumentJavaScript"/> object to compare with.
      @return The result of the comparison of the two names.
   */
   boolean hasSameName(DocumentJavaScript other)
   {
      return nameKey.precedes(other.nameKey);
   }

   /**
      Draws a reference to the JavaScript resource.
      @param writer The <see cref="DocumentWriter"/> object.
   */
   public void drawReference(DocumentWriter writer)
   {
      writer.writeReferenceUnique(new JavaScriptResource(source));
   }

   /**
      Gets the <see cref="DocumentJavaScript"/> value.
      @return The java script <see cref="String"/>.
   */
   public String getJavaScript()
   {
      return source;
   }

   /**
      Gets the <see cref="DocumentJavaScript"/> name.
      @return The name <see cref="String"/> of the <see cref="DocumentJavaScript"/>.
   */
   public String getName()
   {
      return nameKey.getValue();
   }

   /**
      Sets the javaScript source.
      @param javaScript The JavaScript <see cref="String"/>.
   */
   public void setJavaScript(String javaScript)
   {
      source = javaScript;
   }
}
