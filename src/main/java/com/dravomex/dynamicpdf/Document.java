/*
 * Holds the settings of one PDF document and writes it as PDF to a stream, a file, a byte array or
 * a servlet response. The writing paths (draw, drawToWeb) build a DocumentWriter, and writeInfo,
 * writeCatalog and drawRootEntries write the info and catalog dictionaries from the document's
 * fields: metadata, page mode and layout, open action, forms, outlines, PDF/X data, tagging and
 * signature permissions. When a signature was added, the whole file is first rendered into memory;
 * byte-range and contents placeholders are then overwritten in place with offsets and a
 * hex-encoded signature. Using a feature ORs bits into licenseFlags, which LicenseManager judges.
 * Static state, such as the string table and the product version data, is filled once when the
 * class loads.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.forms.Form;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.OutlineListObject;
import com.dravomex.dynamicpdf.io.forms.SignatureDictionary;
import com.dravomex.dynamicpdf.merger.DocumentContext;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfString;
import com.dravomex.dynamicpdf.pageelements.forms.SignatureElement;
import com.dravomex.dynamicpdf.xmp.XmpMetadata;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Document 
{
    /**
     * Each entry is run through decode once, when the class loads, and methods then index into it
     * (0 to 32) for header names, date patterns, a digest algorithm name, a split pattern and
     * exception messages. It must stay above the static block: Java runs static initializers in
     * the order of the text, and the block reads entry 32.
     */
    private static String[] stringTable = { 
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars("")),
    	decode(toXorChars(""))
  	};
	
	/**
	 * These arrays hold the characters passed to writeName or writeText, so the characters, not
	 * the field name, decide what is written. For example, pdfXKey and the five arrays that follow
	 * it feed writePageLayout.
	 */
	protected static byte[] text_Metadata={'M','e','t','a','d','a','t','a'};
    static byte[] destinationKey={'O','p','e','n','A','c','t','i','o','n'};
    /**
     * Each new Document copies these defaults in its own field initializers, so the static setters
     * affect only documents created afterwards.
     */
    private static PdfVersion defaultPdfVersion = PdfVersion.v1_4;
    private static PdfFormat defaultPdfFormat = PdfFormat.SINGLEPASS;   
    private static byte[] authorKey={'A','u','t','h','o','r'};
    private static byte[] creatorKey={'C','r','e','a','t','o','r'};
    private static byte[] keywordsKey={'K','e','y','w','o','r','d','s'};
    private static byte[] subjectKey={'S','u','b','j','e','c','t'};
    private static byte[] titleKey={'T','i','t','l','e'};
    private static byte[] producerKey={'P','r','o','d','u','c','e','r'};
    private static byte[] creationDateKey={'C','r','e','a','t','i','o','n','D','a','t','e'};
    private static byte[] pdfXKey={'P','a','g','e','L','a','y','o','u','t'};
    private static byte[] pdfX3Name={'O','n','e','C','o','l','u','m','n'};
    private static byte[] pdfX2Name={'T','w','o','C','o','l','u','m','n','L','e','f','t'};
    private static byte[] pdfX1aName={'T','w','o','C','o','l','u','m','n','R','i','g','h','t'};
    private static byte[] pdfX1Name={'T','w','o','P','a','g','e','L','e','f','t'};
    private static byte[] noneName={'T','w','o','P','a','g','e','R','i','g','h','t'};
    private static byte[] pageModeKey={'P','a','g','e','M','o','d','e'};
    private static byte[] useNoneName={'U','s','e','N','o','n','e'};
    private static byte[] useOptionalContentName={'U','s','e','O','C'};
    private static byte[] useOutlinesName={'U','s','e','O','u','t','l','i','n','e','s'};
    private static byte[] useThumbsName={'U','s','e','T','h','u','m','b','s'};
    private static byte[] useFullScreenName={'F','u','l','l','S','c','r','e','e','n'};
    private static byte[] acroFormKey={'A','c','r','o','F','o','r','m'};   
    private static byte[] xyzName={'X','Y','Z'};
    private static byte[] fitHorizontalName={'F','i','t','H'};
    private static byte[] fitVerticalName={'F','i','t','V'};
    private static byte[] fitRectName={'F','i','t','B'};
    private static byte[] fitName={'F','i','t'};
    private static byte[] typeKey={'T','y','p','e'};
    private static byte[] catalogName={'C','a','t','a','l','o','g'};
    private static byte[] outlinesKey={'O','u','t','l','i','n','e','s'};
    private static byte[] pagesKey={'P','a','g','e','s'};
    private static byte[] namesKey={'N','a','m','e','s'};
    private static byte[] useAttachmentsName={'U','s','e','A','t','t','a','c','h','m','e','n','t','s'};
    private static byte[] permissionsKey={'M','a','r','k','I','n','f','o'};
    private static byte[] printPermissionName={'M','a','r','k','e','d'};
    private static byte[] modifyPermissionName={'S','u','s','p','e','c','t','s'};
    private static byte[] signaturePermissionName={'U','s','e','r','P','r','o','p','e','r','t','i','e','s'};
    private static byte[] extensionsKey={'S','t','r','u','c','t','T','r','e','e','R','o','o','t'};
    private static int objectCounter=0;
    private static byte[] subtypeKey={'G','T','S','_','P','D','F','X','V','e','r','s','i','o','n'};
    private static byte[] outputConditionKey={'G','T','S','_','P','D','F','X','C','o','n','f','o','r','m','a','n','c','e'};
    private static byte[] trappedKey={'T','r','a','p','p','e','d'};
    private static byte[] trappedTrueName={'T','r','u','e'};
    private static byte[] trappedFalseName={'F','a','l','s','e'};
    private static byte[] pdfXVersionName={'P','D','F','/','X','-','1','a',':','2','0','0','3'};
    private static byte[] pdfXValueD={'P','D','F','/','X','-','1',':','2','0','0','1'};
    private static byte[] outputConditionValue={'P','D','F','/','X','-','1','a',':','2','0','0','1'};
    private static byte[] pdfX2Value={'P','D','F','/','X','-','2',':','2','0','0','3'};
    private static byte[] pdfX1aValue={'P','D','F','/','X','-','3',':','2','0','0','3'};
    private static byte[] pdfX1Value={'P','D','F','/','X','-','3',':','2','0','0','2'};
    private static byte[] pdfXNoneValue={'P','D','F','/','X','-','1',':','1','9','9','9'};
    private static byte[] signatureFieldKey={'D','o','c','M','D','P'};
    private static byte[] signatureDictKey={'P','e','r','m','s'};
    /**
     * Class whose resource stream supplies the product properties. The static block loads it only
     * while it is still null.
     */
    static Class bootstrapClass;
    /**
     * The static block runs after these initializers and overwrites them. If the properties class
     * is missing, they keep these blank values and getProducer returns the empty string.
     */
    private static String productString = "";
    private static byte majorVersion;
    private static byte minorVersion;
    private static byte patchVersion;
    private static int productBuildNumber;
    private static byte[] productBytes = {};
    private static char[] productChars = {};
	/**
	 * Set only by certify, and only after its sign call has returned. A non-zero value makes
	 * drawRootEntries write the permissions dictionary.
	 */
	private CertifyingPermission certifyingPermission;
	/**
	 * Besides any value passed to setCustomExtensions, draw and writeWebResponse create this
	 * lazily when tag options are set. Once it is non-null, drawRootEntries writes both the
	 * mark-info entries and the structure-tree reference.
	 */
	private StructureTree customExtensions;
	private XmpMetadata xmpMetadata;
	private PageList pages = new PageList();
	private ViewerPreferences viewerPreferences = new ViewerPreferences();
	private Template template = null;
	private Template stampTemplate = null;
	private OutlineList outlines = new OutlineList(null);
	private PageZoom initialPageZoom = PageZoom.RETAIN;
	private PageMode initialPageMode = PageMode.AUTO;
	private PageLayout initialPageLayout = PageLayout.SINGLE_PAGE;
	private Security security = null;
	private Form form = null;
	private int initialPage = 1;
	private String author = "";
	private String producer = null;
	private String creator = "";
	private String keywords = "";
	private String subject = "";
	private String title = "";
	private String language = null;
	/**
	 * Kept within 0 to 9 by setCompressionLevel. The default is 6.
	 */
	private int compressionLevel = 6;
	/**
	 * Bit set that grows only through requireLicense's bitwise OR. isUnlicensed passes it to
	 * LicenseManager.
	 */
	private int licenseFlags = 0;
	private PdfVersion pdfVersion = defaultPdfVersion;
	private PdfFormat pdfFormat = defaultPdfFormat;
	private DocumentJavaScriptList javaScripts = null;
	private PdfDictionary mergeSource = null;
	private DocumentOutputIntentView prepress = null;
	private EmbeddedFileList embeddedFiles = null;
	/**
	 * PDF/X output comes from one of two sources. A non-null pdfXOutputProfile wins, and
	 * setPdfXVersion clears it. setPdfXProfile in turn resets this version to NONE.
	 */
	private PdfXVersion pdfXVersion = PdfXVersion.NONE;
	private Trapped trapped = Trapped.UNKNOWN;
	private OutputIntentList outputIntents = null;
	private PdfString pdfXOutputProfile = null;
	private PdfString pdfXSecondaryProfile = null;
	/**
	 * Taken when the document is constructed. It is formatted twice: once for the creation date
	 * and once for the entry writeTrapped writes.
	 */
	private Date creationDate =  new Date();
	private SignatureInfo signatureInfo = null;
	/**
	 * Maps the signing reason to its AppearanceData. It stays null until sign is called, and sign
	 * lets it hold at most one entry.
	 */
	private Hashtable signatures = null;
	private TagOptions tagOptions = null; 			
	private int pageCount = 0;
	private int nextStructParent = 0;
	/**
	 * These three flags choose which entries appear in the mark-info dictionary that
	 * drawRootEntries writes.
	 */
	private boolean printable = true;
	private boolean modifiable = false;
	private boolean encrypted = false;
	private SectionList sections = new SectionList(this);   
 	
	private void writeWebResponse(HttpServletRequest request, HttpServletResponse response, OutputStream generation, boolean nocache, String fileName, boolean inline) 
	{		
	    // Tagging needs a structure tree. It is created before any writer runs, so that
	    // drawRootEntries sees it and writes the mark-info and structure-root entries.
	    if (this.tagOptions != null && this.customExtensions == null)
	    {
	        requireLicense(3);
		    customExtensions = new StructureTree();
	    }
		// The content type and headers are set before any body byte is written, because a servlet
		// response can commit its headers once output starts.
		response.setContentType(stringTable[13]);	
		String h1 = stringTable[7];
		// Caching and expiry headers are set only when nocache is false. When it is true, no
		// caching header is added here at all.
		if (!nocache)
		{		
			response.setHeader(h1,stringTable[8]);
			Calendar cal = Calendar.getInstance();
			java.util.Date now = cal.getTime();
			// The expiry moment is now plus 10000 milliseconds, which is 10 seconds. It is
			// formatted with pattern entry 12 in the time zone named by entry 11.
			now.setTime(now.getTime() + 10000);			
			SimpleDateFormat sdf = new SimpleDateFormat(stringTable[12]);
			sdf.setTimeZone(TimeZone.getTimeZone(stringTable[11]));
			response.setHeader(stringTable[17],sdf.format(now));			
			// setHeader replaces an earlier value with the same name. On a non-secure request with
			// Enums.branchFlag unset, h1 therefore ends up holding entry 3. On a secure request it
			// holds entry 6.
			if (!request.isSecure())
			{
				response.setHeader(stringTable[15],stringTable[14]);	
				response.setHeader(h1,stringTable[10]);
				response.setHeader(h1,stringTable[3]);
                if (Enums.branchFlag)
                {
                    response.setHeader(h1,stringTable[6]);			
                    response.setHeader(stringTable[15],stringTable[5]);							    
                }				
			}
			else
			{
				response.setHeader(h1,stringTable[6]);			
				response.setHeader(stringTable[15],stringTable[5]);							
			}								
		}
		// Inline output takes prefix entry 9, otherwise prefix entry 16. When Enums.branchFlag is
		// set, both calls run and the second value replaces the first.
		if (inline)
		{
			response.setHeader(stringTable[4],stringTable[9] + fileName + "");
		}
		if (!inline || Enums.branchFlag)
		{
			response.setHeader(stringTable[4],stringTable[16] + fileName + "");
		}
		
		try
		{	 
			// Without signatures, the document is rendered into a buffer first so that
			// setContentLength can be given the exact size before the body is copied out.
			if (this.signatures == null || this.signatures.size() == 0)
			{
    	        ByteArrayOutputStream data = new ByteArrayOutputStream();
    	        DocumentWriter writer = DocumentWriter.createWriter(data,this,pdfFormat);
    	        writer.draw();
    		    response.setContentLength(data.size());
    		    data.writeTo(generation);
    		    generation.flush();
                if (!Enums.branchFlag)
                    return;
			}
		    // Signed output needs offsets patched after rendering, so it is always built fully in
		    // memory by buildSignedOutput.
		    byte[] bytes = this.buildSignedOutput();
		    response.setContentLength(bytes.length);
		    generation.write(bytes);
		    generation.flush();
		}
		catch(IOException x)
		{
			// Only the message of the IOException is kept in the GeneratorException.
			throw new GeneratorException(x.getMessage());
		}		
	}
				
	/**
	 * Requires a non-null signatures table; the callers reach this only after checking it. Returns
	 * the complete file with every signature filled into its reserved placeholder.
	 */
	private byte[] buildSignedOutput()
	{
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		DocumentWriter writer = DocumentWriter.createWriter(data,this,pdfFormat);
		writer.setSignatureCount(this.signatures.size());
		// Versions 1.3 and 1.4 are raised to 1.5 before drawing, so the header written reflects
		// the new version. The change stays on this document for later draws.
		if (this.pdfVersion == PdfVersion.v1_3 || this.pdfVersion == PdfVersion.v1_4)
		    this.pdfVersion = PdfVersion.v1_5;
		// Drawing records, for each signature field, where its byte-range and contents
		// placeholders sit in the output.
		writer.draw();
		byte[] output = data.toByteArray();
		// one entry is taken for each field that carries a signature
		Iterator entries = this.signatures.values().iterator();
		// When the table is empty and Enums.branchFlag is unset, the loop body never runs.
		int i = 0;
		if (Enums.branchFlag || i < this.signatures.size())
		{
			do
			{			
				if (writer.getSignatureFields()[i].getSignature() != null)
				{
					// fill in the byte range placeholder
					int offset = writer.getSignatureFields()[i].getByteRangeOffset();
					output[offset] = (byte)'[';
					offset++;
					output[offset] = (byte)'0';
					offset++;
					output[offset] = (byte)' ';
					offset++;
					// The range reads [0 a b c]. For a 20000-byte file with contents at offset
					// 3000 and length 8194, a is 3000, b is 11194 and c is 20000 - 11194 = 8806,
					// giving [0 3000 11194 8806]. The byte range is written before the signable
					// copy is made, so the signed bytes include it.
					byte[] int1 = new Integer(writer.getSignatureFields()[i].getContentsOffset()).toString().getBytes();
					System.arraycopy(int1,0,output,offset,int1.length);
					offset += int1.length;
					output[offset] = (byte)' ';
					offset++;
					byte[] int2 = new Integer(writer.getSignatureFields()[i].getContentsOffset()+writer.getSignatureFields()[i].getContentsLength()).toString().getBytes();
					System.arraycopy(int2,0,output,offset,int2.length);
					offset += int2.length;
					output[offset] = (byte)' ';
					offset++;
					byte[] int3 = new Integer(output.length-
							(writer.getSignatureFields()[i].getContentsOffset()+writer.getSignatureFields()[i].getContentsLength())).toString().getBytes();
					System.arraycopy(int3,0,output,offset,int3.length);
					offset += int3.length;
					output[offset] = (byte)']';
					// everything except the contents placeholder is signed
					byte[] signableData = 
						new byte[output.length-writer.getSignatureFields()[i].getContentsLength()];		
					// Continuing the example, the signable array holds 20000 - 8194 = 11806 bytes.
					// That is the 3000 bytes before the placeholder followed by the 8806 bytes
					// after it.
					System.arraycopy(output,0,signableData,0,writer.getSignatureFields()[i].getContentsOffset());
					System.arraycopy(output,writer.getSignatureFields()[i].getContentsOffset()+writer.getSignatureFields()[i].getContentsLength(),signableData,
							writer.getSignatureFields()[i].getContentsOffset(),
							output.length-(writer.getSignatureFields()[i].getContentsOffset()+writer.getSignatureFields()[i].getContentsLength()));					
					AppearanceData item;
					Certificate certificate;
					// The iterator advances only for fields that carry a signature, so the table's
					// values pair up in order with the signed fields.
					item = (AppearanceData)entries.next();
					certificate = item.getCertificate();
					SignatureData sigData = new SignatureData(certificate,signableData);
					byte[] bytes = sigData.encode();
					// A timestamp is requested only when the field has a timestamp server whose
					// URL is non-empty.
					if (writer.getSignatureFields()[i].getTimestampServer() != null)
					{
		           		if (!"".equals(writer.getSignatureFields()[i].getTimestampServer().getUrl()))
		           		{
							byte[] sigBytes = sigData.getSignatureBytes();
							byte[] sigSHA15 = null;
							try
							{
								// The digest algorithm is named by entry 12 of the table? No: by
								// entry 20. If the platform lacks it, sigSHA15 stays null and the
								// plain encoding from just above is kept.
								MessageDigest sha = MessageDigest.getInstance(stringTable[20]);
								sha.update(sigBytes);
								sigSHA15 = sha.digest();								
							}
							catch(NoSuchAlgorithmException ex)
							{
								// without a digest the signature is written without a timestamp
							}
							if (sigSHA15 != null)
							{
								TimestampClient client = new TimestampClient();	
								// The returned timestamp bytes are wrapped as a signed attribute
								// named by entry 18, stored on sigData, and the signature is
								// re-encoded to include it.
								byte[] rBytes = client.requestTimestamp(sigSHA15,stringTable[19],writer.getSignatureFields()[i].getTimestampServer());
								SignedAttribute att = new SignedAttribute(stringTable[18],rBytes);
								sigData.setData(att.encode());							
								bytes = sigData.encode();
							}
		           		}
					}								
					// write the hex encoded signature and pad the rest of the placeholder with zeros
					int start = writer.getSignatureFields()[i].getContentsOffset();
					output[start] = (byte)'<';
					start++;
					byte[] signatureData = SignatureDictionary.encodeHex(bytes);
					System.arraycopy(signatureData,0,output,start,signatureData.length);
					start += signatureData.length;
					// The hex text must fit within the placeholder minus its two delimiters. With
					// offset 3000, length 8194 and 6000 hex characters, start reaches 9001 and p
					// is 3000 + 8194 - 9001 - 1 = 2192 zeros. That leaves the closing '>' at
					// 11193, the placeholder's last byte.
					int p = writer.getSignatureFields()[i].getContentsOffset() + writer.getSignatureFields()[i].getContentsLength() - start - 1;
					int j = 0;
	                if (Enums.branchFlag || j < p)
	                {
	                    do
	                    {
	                        output[start] = (byte)'0'; 
	                        start++;
	                        j++;
	                    } while (j < p);
	                }
	                output[start] = (byte)'>';		                    
				}
				i++;
			} while (i < this.signatures.size());
		}
		return output;		
	}
    
    /**
     * Hands the key to LicenseManager and returns its result.
     */
    public static boolean addLicense(String licenseKey)            
    {
        return LicenseManager.addLicense(licenseKey); 
    }
      
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, which the static block catches so
     * that a missing properties class leaves the product data blank.
     */
    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException x)
        {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
    
	// when Enums.branchFlag is set, each case runs on into the following ones
	private void writePageLayout(DocumentWriter writer)
	{
        // Value 0 writes nothing. Values 1 to 5 write the key in pdfXKey followed by, in turn,
        // pdfX3Name, pdfX2Name, pdfX1aName, pdfX1Name and noneName. Any other value writes
        // nothing.
        switch (this.initialPageLayout.getValue())
		{
		case 0:
            if (!Enums.branchFlag)
                return;
		case 1:			
		    writer.writeName(pdfXKey);
			writer.writeName(pdfX3Name);
            if (!Enums.branchFlag)
                return;
		case 2:
		    writer.writeName(pdfXKey);
			writer.writeName(pdfX2Name);
            if (!Enums.branchFlag)
                return;
		case 3:
		    writer.writeName(pdfXKey);
			writer.writeName(pdfX1aName);
            if (!Enums.branchFlag)
                return;
		case 4:
		    writer.writeName(pdfXKey);
			writer.writeName(pdfX1Name);
            if (!Enums.branchFlag)
                return;
		case 5:
		    writer.writeName(pdfXKey);
			writer.writeName(noneName);
			return;
		default:
			return;
		}
	}
	
	// when Enums.branchFlag is set, each case runs on into the following ones
	private void writePageMode(DocumentWriter writer)
	{
        // Value 0 writes the outlines mode only when the outline list is non-empty, and returns
        // before writing anything otherwise, whatever Enums.branchFlag holds. Value 2 writes the
        // same name with no such check. Case 6 sits between 1 and 2, which fixes its place in the
        // fall-through order.
        switch (this.initialPageMode.getValue())
		{
		case 0:			
		    if (outlines.size() <= 0)
				return;
		    writer.writeName(pageModeKey);
			writer.writeName(useOutlinesName);
            if (!Enums.branchFlag)
                return;
		case 1:			
			writer.writeName(pageModeKey);
			writer.writeName(useNoneName);
            if (!Enums.branchFlag)
                return;
		case 6:			
			writer.writeName(pageModeKey);
			writer.writeName(useOptionalContentName);
            if (!Enums.branchFlag)
                return;
		case 2:			
			writer.writeName(pageModeKey);
			writer.writeName(useOutlinesName);
            if (!Enums.branchFlag)
                return;
		case 3:				
			writer.writeName(pageModeKey);
			writer.writeName(useThumbsName);
            if (!Enums.branchFlag)
                return;
		case 4:			
			writer.writeName(pageModeKey);
			writer.writeName(useFullScreenName);
            if (!Enums.branchFlag)
                return;
		case 5:			
			writer.writeName(pageModeKey);
			writer.writeName(useAttachmentsName);
			return;
		default:
			return ;
		}
	}

	public static byte getMajorVersion()
	{
		return majorVersion;
	}
	
	public static byte getMinorVersion()
	{
		return minorVersion;
	}
		
	public static PdfFormat getDefaultPdfFormat()
	{
		return defaultPdfFormat;
	}
	
	public static PdfVersion getDefaultPdfVersion()
	{
		return defaultPdfVersion;
	}
		
	public static int getProductBuildNumber()
	{
		return productBuildNumber;
	}
	
	/**
	 * Joins the major, minor and patch bytes in that order.
	 */
	public static String getProductVersion()
	{
		return new StringBuffer().append(majorVersion).append("")
			.append(minorVersion).append("").append(patchVersion).
			toString();
	}
	
	public static byte getPatchVersion()
	{
		return patchVersion;
	}

	public static int getBuildNumber() 
	{
		return productBuildNumber;
	}	

	public static char[] getProductChars()
	{
		return productChars;
	}
	
	/**
	 * Static and shared by all documents. Documents created afterwards copy the new value;
	 * existing ones keep theirs.
	 */
	public static void setDefaultPdfFormat(PdfFormat setting)
	{
		defaultPdfFormat=setting;
	}
	
	public static void setDefaultPdfVersion(PdfVersion setting)
	{
		defaultPdfVersion=setting;
	}
              
  	/**
  	 * XORs each char in place with a key that cycles by index mod 5 through 77, 101, 6, 58, 77;
  	 * index 7, for example, uses 6. Returns the interned string, so equal results share one
  	 * instance.
  	 */
  	private static String decode(char[] bytes)
	{
		int b; 
	    int length = bytes.length;
	    for (int i=0;length>i;i++)
	    {
	        char value = bytes[i];
	        switch (i % 5)
	        {            
	            case 0: b = 77;break;
	            case 1: b = 101;break;
	            case 2: b = 6;break;
	            case 3: b = 58;break;
	            default : b = 77; break;                
	        };
	        bytes[i]=(char)(value ^ b);
	    }
		return new String(bytes).intern();
	}
  	
	/**
	 * A one-character string is XORed with 0x4d, which is 77, the key decode applies at index 0. A
	 * single char therefore comes back from decode unchanged: 'A' (0x41) becomes 0x0C here and
	 * 0x41 again in decode. Longer strings are only copied.
	 */
	private static char[] toXorChars(String s)
    {
        char[] a = s.toCharArray();
        if (a.length == 1)
            a[0] = (char)(a[0] ^ 0x4d);
        return a;
    }
	
	public FormFieldList getFormFieldList(String name)
	{
		// A null or empty name returns the top-level list. This path creates the Form without
		// calling requireLicense, unlike getForm.
		if ((name == null) || (name.length() == 0))
			return formFields();
		// String.split treats entry 32 as a regular expression, and the static block splits the
		// version text with the same entry.
		String[] components = name.split(stringTable[32]);
		return resolveFormFieldList(components,components.length);
	}
	
	/**
	 * Walks the first length path components, creating any missing field along the way, and
	 * returns the child list of the last one. For {"a","b"} it finds or adds "a" at the top level,
	 * then "b" under "a", and returns b's children. Repeated calls reuse the fields already added.
	 */
	public FormFieldList resolveFormFieldList(String[] components, int length)
	{
		FormFieldList fields = this.formFields();
		int i=0;
        // With length 0 and Enums.branchFlag unset, the top-level list is returned and nothing is
        // created.
        if (Enums.branchFlag || i < length)
        {
    		do
    		{
    			FormField currentField;
    			currentField = fields.getFormField(components[i]);
    			if (currentField == null)
    			{
    				currentField = new FormField(components[i]);
    				fields.add(currentField);
    			}
    			fields = currentField.getChildFields();				
    			i++;
    		}while(i < length);	
        }
		return fields;
	}
	
    public void setPageCount(int value)
   	{
   		pageCount = value;
   	}
	     	
	public void setCustomExtensions(StructureTree setting)
    {
        customExtensions = setting;
    }
    
    public void writeInfo(DocumentWriter writer)
    {
       // The feature license bits are ORed in before any output, so they reflect everything this
       // document uses.
       if (outlines.size() > 0 && outlines.hasItems())
            this.requireLicense(1);
     	if (javaScripts != null)
      	    requireLicense(javaScripts.getKind());
    	if (form != null && form.getFields().size() > 0)
    	{
    	    // The XFA exclusion bit is added only when the form has at least one field.
    	    if (form.isXfaDataExcluded())
                requireLicense(13);
    	}		
        if (xmpMetadata != null)
            requireLicense(3);  
        if (embeddedFiles != null)
            requireLicense(embeddedFiles.isDirty());
		if (outputIntents != null)
            requireLicense(outputIntents.getPdfVersionFlag()); 
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(authorKey);
		writer.writeText(this.author);
		writer.writeName(creatorKey);
		writer.writeText(this.creator);
		writer.writeName(keywordsKey);
		writer.writeText(this.keywords);
		writer.writeName(subjectKey);
		writer.writeText(this.subject);
		writer.writeName(titleKey);
		writer.writeText(this.title);
		writer.writeName(producerKey);
		// A custom producer replaces the product text. When Enums.branchFlag is set, the product
		// bytes are written after it as well.
		if (this.producer != null)
		{
			writer.writeText(this.producer);
            if (Enums.branchFlag)
                writer.writeText(productBytes);			
		}
		else
		{
			writer.writeText(productBytes);		
		}		
		writer.writeName(creationDateKey);
		// The text starts with entry 28 and the date is formatted with pattern entry 29. An
		// apostrophe then goes before the last three characters: in a 10-character text it lands
		// at index 7. Texts shorter than 3 characters are left as they are.
		StringBuffer dateTime = new StringBuffer(stringTable[28]);
		SimpleDateFormat sdf = new SimpleDateFormat(stringTable[29]);
		dateTime.append(sdf.format(this.creationDate));
		if (dateTime.length() >= 3)
			dateTime.insert(dateTime.length()-3,'\'');
		writer.writeText(dateTime.toString());										
		// writeTrapped adds its entries inside this same dictionary, before it is closed.
		writeTrapped(writer);
		writer.writeDictionaryClose();
		writer.writeEndObject();		
    }	
    
    public void setMergeSource(PdfDictionary setting)
    {
        mergeSource = setting;
    }
    
 	/**
 	 * Adopts the profile strings taken from a merged document and resets the explicit version to
 	 * NONE. Output intents are rebuilt from profileList, or cleared when it is null.
 	 */
 	public void setPdfXProfile(DocumentContext context, PdfString profileV, PdfString secondaryProfileV, PdfArray profileList)
	{
		pdfXVersion = PdfXVersion.NONE;
		pdfXOutputProfile = profileV;
		pdfXSecondaryProfile = secondaryProfileV;
		outputIntents = null;
		if (profileList != null)
            outputIntents = new OutputIntentList(context,profileList);
	}   
    
    public void setPrintable(boolean setting)
    {
        printable = setting;
    }
    
    public Date getCreationDate()
    {
        return creationDate;
    }
    
    /**
     * Writes the catalog object: the type entry, then every root entry written by drawRootEntries.
     */
    public void writeCatalog(DocumentWriter writer)
    {
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(typeKey);
        writer.writeName(catalogName);
        drawRootEntries(writer);
        writer.writeDictionaryClose();
        writer.writeEndObject();
    }
   
	public void setModifiable(boolean value)
	{
		modifiable = value;
	}
	
	public void setEncrypted(boolean value)
	{
		encrypted = value;
	}

    /**
     * True when LicenseManager does not accept the bits gathered so far. Call it after writing,
     * once writeInfo has ORed in the feature bits.
     */
    public boolean isUnlicensed()
    {
       return !(LicenseManager.isProductLicensed(this.licenseFlags));
    }

    // an unlicensed document carries the evaluation watermark on its pages
    public boolean isWatermarked()
    {
        return isUnlicensed();
    }

    public int getNextStructParent()
    {
        return nextStructParent;
    }

    public void setNextStructParent(int value)
    {
        nextStructParent = value;
    }
	
 	/**
 	 * sign throws if a signature is already present, so the permission is recorded only on a
 	 * successful first signing. The same holds for the other two certify overloads.
 	 */
 	public void certify(String reason, Certificate certificate, CertifyingPermission permittedChanges)
	{
		this.sign(reason,certificate);
		certifyingPermission = permittedChanges;
	}
	
 	public void certify(String reason, Certificate certificate, TimestampServer timestampServer, 
			CertifyingPermission permittedChanges)
	{
		this.sign(reason,certificate,timestampServer);
		certifyingPermission = permittedChanges;
	}
	
 	public void certify(String reason, Certificate certificate, boolean acquireTimestamp, CertifyingPermission permittedChanges)
	{
		this.sign(reason,certificate,acquireTimestamp);
		certifyingPermission = permittedChanges;
	}

	int getObjectCounter()
	{
		return objectCounter;
	}
	
  	public void draw(OutputStream stream)
	{
        if (this.tagOptions != null && this.customExtensions == null)
		{
		    requireLicense(3);
			customExtensions = new StructureTree();
		}
		try
		{
			// Without signatures, the writer renders straight into the caller's stream. With
			// signatures, the file is built in memory and written in one call.
			if (this.signatures == null || this.signatures.size() == 0)
			{
			    DocumentWriter writer = DocumentWriter.createWriter(stream,this,pdfFormat);
				writer.draw();
				stream.flush();
                if (!Enums.branchFlag)
                    return;
 			}
			stream.write(this.buildSignedOutput());
		}
		catch(IOException x)
		{
			throw new GeneratorException(x.getMessage());
		}
	}
	
 	
	/**
	 * The file is opened, or created, at outputFile, and any IOException becomes a
	 * GeneratorException.
	 */
	public void draw(String outputFile)
	 {
		FileOutputStream file = null; 
		try
		{
			file = new FileOutputStream(outputFile);			
			draw(file);
			file.close();
		}
		catch(IOException x)
		{
			throw new GeneratorException(x.getMessage());
		}
	 }
	
 	/**
 	 * Renders into a memory buffer and returns the whole file as a byte array.
 	 */
 	public byte[] draw()
	{
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		draw(data);
		byte[] bytes = data.toByteArray();
		try
		{
			data.close();
		}
		catch (IOException x)
		{
			throw new GeneratorException(new StringBuffer().append(stringTable[31])
					.append(x).toString());
		}
		return bytes;
	}
		
	/**
	 * The order of the root entries is fixed: Pages, Outlines, Metadata, page layout, page mode,
	 * viewer preferences, sections, Names, AcroForm, Perms, OpenAction, output intents, language,
	 * signature info, mark info and structure root.
	 */
	protected void drawRootEntries(DocumentWriter resources)
    {
 		resources.writeName(pagesKey);
		resources.writeReference(resources.getPageTree());
		if (outlines.size() > 0)
		{
			resources.writeName(outlinesKey);
			// The outline object receives the current object number, is added once to the
			// resources, and its reference is kept on the writer for later use.
			OutlineListObject outlineList = new OutlineListObject(outlines,resources.getResources().getCurrentObjectNumber());
			resources.setOutlineReference(resources.getResources().addUnique(outlineList));
			resources.writeReference(resources.getOutlineReference());
		}
		writeMetadata(resources);
		writePageLayout(resources);
		writePageMode(resources);
		viewerPreferences.draw(resources);	
		sections.draw(resources);
		this.writeEmbeddedFiles(resources);
		// fireFieldsAdded runs before the AcroForm reference is written. The form is written when
		// it has fields or XFA data.
		if (form != null && form.getFields().size() > 0 || (form != null && form.hasXfaData()))
		{
			form.fireFieldsAdded();
			resources.writeName(acroFormKey);
			resources.writeReference(form);			
		}
		// Looks in the resource list for a signature element whose name is a key of the signatures
		// table. The first match is written as a DocMDP reference inside the permissions
		// dictionary.
		if (this.certifyingPermission != null && 
				this.certifyingPermission.getValue() != 0)  
		{  
	        ArrayList fieldList = resources.getResources().getResourceList();
	        boolean opened = false;
	        int i=0;
            if (Enums.branchFlag || i < fieldList.size())
            {
                do
                {
                    if (fieldList.get(i) instanceof SignatureElement)
                    {
				        SignatureElement f = (SignatureElement)fieldList.get(i);
	        			if (this.getSignatures() != null && 
	        				this.getSignatures().containsKey(f.getSignature().getName()))
	        			{
	        				resources.writeName(signatureDictKey);
	        				resources.writeDictionaryOpen();
	        				opened = true;
	        				resources.writeName(signatureFieldKey);
	        				resources.writeReference(f.getResourceId());
                            if (!Enums.branchFlag)
                                break;
	        			}
                    }
		               i++;
                } while(i < fieldList.size());		
            }
            // The dictionary is closed only if a match opened it.
            if (opened)
			    resources.writeDictionaryClose();
		}										
		// The OpenAction key is always written, followed by the destination that writeDestination
		// builds.
		resources.writeName(destinationKey);
		writeDestination(resources);
		if (outputIntents != null)
			outputIntents.writeTo(resources);			
		// The language is written under the key in entry 1 only when it is non-empty.
		if (language != null && !language.equals(""))
		{
			resources.writeName(stringTable[1]);
			resources.writeText(language);			
		}		
		if (this.signatureInfo != null)
			signatureInfo.writeTo(resources);
				
 		// The dictionary is written only when tagging, a structure tree or encryption applies, and
 		// at least one of its three entries will be true, so it is never empty.
 		if ((this.getTag() != null || (this.customExtensions != null) || this.isEncrypted()) && 
 			(this.printable || (this.customExtensions != null && 
 				this.customExtensions.isMarked()) || this.modifiable))
		{
				resources.writeName(permissionsKey);
				resources.writeDictionaryOpen();
				if (this.printable)
				{
				    resources.writeName(printPermissionName);
					// The space byte separates the name from the true value that follows it.
					resources.writeByte((byte)0x20);
					resources.writeTrue();
				}
				if (this.customExtensions != null && 
						this.customExtensions.isMarked())
				{
				    resources.writeName(signaturePermissionName);
					resources.writeByte((byte)0x20);
					resources.writeTrue();
				}
				if (this.modifiable)
				{
				    resources.writeName(modifyPermissionName);
					resources.writeByte((byte)0x20);
					resources.writeTrue();
				}				
				resources.writeDictionaryClose();
		}										
		// Adds the structure tree as a new object and references it from the catalog.
		if (this.customExtensions != null)
		{		
			resources.writeName(extensionsKey);
			resources.writeReference(resources.getResources().add(customExtensions));
		}			
    }
    			
    /**
     * Uses the default file name in entry 2, with caching headers on and attachment rather than
     * inline disposition. The other drawToWeb overloads vary only the file name, the inline choice
     * or nocache.
     */
    public void drawToWeb(HttpServletRequest request, HttpServletResponse response, OutputStream data)
	{
		this.writeWebResponse(request, response, data, false, stringTable[2],false);
	}
    
    public void drawToWeb(HttpServletRequest request, HttpServletResponse response, OutputStream data, String filename)
   	{
   		this.writeWebResponse(request, response, data, false, filename,false);
   	}
       
    public void drawToWeb(HttpServletRequest request, HttpServletResponse response, OutputStream data, String filename, boolean inline)
	{
		this.writeWebResponse(request, response, data, false, filename,inline);
	}
    
    public void drawToWeb(HttpServletRequest request, HttpServletResponse response, OutputStream data, boolean nocache)
	{
		this.writeWebResponse(request, response, data, nocache, stringTable[2],false);
	}
    

    public int getLicenseFlags()
    {
        return licenseFlags;
    }
    
	protected void writeMetadata(DocumentWriter distiller)
	{
	   	if (this.xmpMetadata != null)
    	{
    		distiller.writeName(text_Metadata);
    		distiller.writeReference(xmpMetadata);
    	}    	
	}
	
		 
	/**
	 * The Names dictionary is written when JavaScript, a merge source or embedded files exist. All
	 * three are passed to a single name-tree object.
	 */
	void writeEmbeddedFiles(DocumentWriter writer)
	{
		if (this.javaScripts != null || this.mergeSource != null ||
				this.embeddedFiles != null)
		{
			writer.writeName(namesKey);
			NameTreeObject treeObject = new NameTreeObject(javaScripts,mergeSource,embeddedFiles);
			writer.writeReferenceUnique(treeObject);
		}
	}
	   
	// when Enums.branchFlag is set, each case runs on into the following ones
	protected void writeDestination(DocumentWriter resources)
	{
		// Every destination targets the page for initialPage. XYZ carries three nulls, meaning
		// left, top and zoom stay unchanged in a viewer. The other values write FitH, FitV, FitB
		// or Fit.
		switch (initialPageZoom.getValue()){
		case 0:
			resources.writeArrayOpen();
			resources.writeReference(resources.getPageObject(this.initialPage));
			resources.writeName(xyzName);
			resources.writeNull();
			resources.writeNull();
			resources.writeNull();
			resources.writeArrayClose();
            if (!Enums.branchFlag)
                return;
		case 1:
			resources.writeArrayOpen();
			resources.writeReference(resources.getPageObject(this.initialPage));
			resources.writeName(fitHorizontalName);			
			resources.writeArrayClose();
            if (!Enums.branchFlag)
                return;
		case 2:
			resources.writeArrayOpen();
			resources.writeReference(resources.getPageObject(this.initialPage));
			resources.writeName(fitVerticalName);			
			resources.writeArrayClose();
            if (!Enums.branchFlag)
                return;
		case 3: 
			resources.writeArrayOpen();
			resources.writeReference(resources.getPageObject(this.initialPage));
			resources.writeName(fitRectName);
			resources.writeArrayClose();
            if (!Enums.branchFlag)
                return;
		case 4: 
			resources.writeArrayOpen();
			resources.writeReference(resources.getPageObject(this.initialPage));
			resources.writeName(fitName);						
			resources.writeArrayClose();
			return;
		default:
			return;
		}
	}
	
	public String getAuthor()
	{
		return this.author;
	}
	
	public int getCompressionLevel()
	{
		return this.compressionLevel;
	}
	
	public String getCreator()
	{
		return this.creator;
	}
	
	/**
	 * Creating the list here is enough to make writeEmbeddedFiles write a Names dictionary and
	 * writeInfo add license bits. Plain reads therefore change the output.
	 */
	public EmbeddedFileList getEmbeddedFiles()
	{
		if (embeddedFiles == null)
			embeddedFiles = new EmbeddedFileList();
		return embeddedFiles;
	}

	/**
	 * License bit 1 is added only when this call creates the form.
	 */
	public Form getForm()
	{
		if (form == null)
		{
			form = new Form();
			requireLicense(1);
		}
		return form;
	}
	
	public int getInitialPage()
	{
		return initialPage;
	}
	
	public PageLayout getInitialPageLayout()
	{
		return initialPageLayout;
	}
	public PageMode getInitialPageMode()
	{
		return initialPageMode;
	}
	public PageZoom getInitialPageZoom()
	{
		return initialPageZoom;
	}

	public DocumentJavaScriptList getJavaScripts()
	{
		// Once created here, the list makes writeInfo add its license bits and writeEmbeddedFiles
		// write a Names dictionary.
		if (this.javaScripts == null)
			this.javaScripts = new DocumentJavaScriptList();
		return this.javaScripts;
	}
	
	public String getKeywords()
	{
		return this.keywords;
	}
	
	public String getLanguage()
	{
		return language;
	}
		
	public OutlineList getOutlines()
	{
		return this.outlines;
	}

	/**
	 * A non-null list turns on the trapped and PDF/X entries in writeTrapped, the output intents
	 * in the catalog, and a license bit in writeInfo.
	 */
	public OutputIntentList getOutputIntents()
	{
		if (outputIntents == null)
			outputIntents = new OutputIntentList();
		return outputIntents;
	}
	
	public PageList getPages()
	{
		return this.pages;
	}
	
	public PdfFormat getPdfFormat()
	{
		return pdfFormat;
	}
	
	public PdfVersion getPdfVersion()
	{
		return pdfVersion;
	}
		
	/**
	 * Without a stored profile, returns the version set by setPdfXVersion. Otherwise it maps the
	 * profile text against table entries 22 to 27, checking the secondary profile where both
	 * matter, and falls back to NONE.
	 */
	public PdfXVersion getPdfXVersion()
	{
        if (this.pdfXOutputProfile == null)
            return pdfXVersion; 
		String profile = this.pdfXOutputProfile.getValue();
		return (profile.equals(stringTable[25])) ?						
                PdfXVersion.PDF_X_3_2003 :
			    (profile.equals(stringTable[23])) ? PdfXVersion.PDF_X_3_2002 :
                    (profile.equals(stringTable[24])) ? PdfXVersion.PDF_X_2_2003 :
                        (profile.equals(stringTable[24])) ?
                            (this.pdfXSecondaryProfile == null) ? PdfXVersion.PDF_X_1_2001 :
                                (this.pdfXSecondaryProfile.getValue().equals(stringTable[26])) ? PdfXVersion.PDF_X_1a_2001 : 
                                (this.pdfXSecondaryProfile.getValue().equals(stringTable[27])) ? PdfXVersion.PDF_X_1a_2003 : PdfXVersion.PDF_X_1_2001 :
                        (profile.equals(stringTable[26])) ? PdfXVersion.PDF_X_1a_2001 :
                            (profile.equals(stringTable[27])) ? PdfXVersion.PDF_X_1a_2003 :
                                (profile.equals(stringTable[22])) ? PdfXVersion.PDF_X_1_1999 :
                              PdfXVersion.NONE;		
	}
	
	public DocumentOutputIntentView getPrepress()
	{
        if(prepress == null)
            prepress = new DocumentOutputIntentView(this);
		return prepress;
	}
	
	public String getProducer()
	{
		// Falls back to the product text that the static block built.
		return this.producer == null ? productString : this.producer;
	}
		
	public SectionList getSections()
    {
        return this.sections;
    }
	
    public Security getSecurity()
	{
		return this.security;
	}
	
    public Template getStampTemplate()
	{
		return stampTemplate;
	}
    	
	public String getSubject()
	{
		return this.subject;
	}
	
	public TagOptions getTag()
	{
		return this.tagOptions;
	}
	
    public Template getTemplate()
	{
		return template;
	}
    
	public String getTitle()
	{
		return this.title;
	}
	
	public Trapped getTrapped()
	{
		return this.trapped;
	}
  
	public ViewerPreferences getViewerPreferences()
	{
		return viewerPreferences;
	}
	
	public XmpMetadata getXmpMetadata()
	{
		return this.xmpMetadata;
	}

	/**
	 * Writes the key in entry 30 with the same date format as writeInfo. The trapped and PDF/X
	 * entries follow only when output intents exist.
	 */
	void writeTrapped(DocumentWriter writer)
	{  
        writer.writeName(stringTable[30]);
		StringBuffer dateTime = new StringBuffer(stringTable[28]);
		SimpleDateFormat sdf = new SimpleDateFormat(stringTable[29]);
		dateTime.append(sdf.format(this.creationDate));
		if (dateTime.length() >= 3)
			dateTime.insert(dateTime.length()-3,'\'');
		writer.writeText(dateTime.toString());   
		if (outputIntents != null)
		{
			// Trapped is written only when it is TRUE or FALSE; UNKNOWN leaves it out.
			if (this.trapped != Trapped.UNKNOWN)
        	{
        		writer.writeName(trappedKey);
        		if (this.trapped == Trapped.TRUE)
                {
					writer.writeName(trappedTrueName);						                    
                    if (Enums.branchFlag)
                        writer.writeName(trappedFalseName);                
                }
				else
					writer.writeName(trappedFalseName);                    
			}
            // Without a merged profile, the value of pdfXVersion picks which fixed version text,
            // plus an output condition for value 2, is written.
            if (this.pdfXOutputProfile == null)
            {
				// when Enums.branchFlag is set, each case runs on into the following ones
				switch (this.pdfXVersion.getValue()) {
					case 3 :
						writer.writeName(subtypeKey);
						writer.writeText(pdfXVersionName);
                        if (!Enums.branchFlag)
                            break;
					case 2 :
						writer.writeName(subtypeKey);
						writer.writeText(pdfXValueD);
						writer.writeName(outputConditionKey);
						writer.writeText(outputConditionValue);
                        if (!Enums.branchFlag)
                            break;
					case 6 :
						writer.writeName(subtypeKey);
						writer.writeText(pdfX2Value);
                        if (!Enums.branchFlag)
                            break;
					case 5 :
						writer.writeName(subtypeKey);
						writer.writeText(pdfX1aValue);
                        if (!Enums.branchFlag)
                            break;
					case 4 :
						writer.writeName(subtypeKey);
						writer.writeText(pdfX1Value);
                        if (!Enums.branchFlag)
                            break;
					case 0 :
						writer.writeName(subtypeKey);
						writer.writeText(pdfXNoneValue);
                        if (!Enums.branchFlag)
                            break;
					case 1 :
						writer.writeName(subtypeKey);
						writer.writeText(pdfXValueD);
						break;
					default :
						break;
    			}
                if (!Enums.branchFlag)
                    return;
            }
			// A merged profile is written as it stands, with the secondary profile as the output
			// condition when present.
			writer.writeName(subtypeKey);
			pdfXOutputProfile.draw(writer);
			if (pdfXSecondaryProfile != null)
			{
				writer.writeName(outputConditionKey);
				pdfXSecondaryProfile.draw(writer);
			}					
		}	
	}
	
	public PdfDictionary getMergeSource()
	{
		return this.mergeSource;
	}
    
    public SignatureInfo getSignatureInfo()
	{
	    if (signatureInfo == null)
			signatureInfo = new SignatureInfo();
		return signatureInfo;
	}
	
	/**
	 * Unlike formFields and getForm, this never creates a Form.
	 */
	public boolean hasFormFields()
	{
		return (form != null && form.getFields().size() > 0);
	}
	
	/**
	 * Creates the form without adding license bits and returns its top-level field list.
	 */
	FormFieldList formFields()
	{
		if (form == null)
			form = new Form();
		return form.getFields();
	}

	public CertifyingPermission getCertifyingPermission()
	{
		return this.certifyingPermission;
	}
	
	public Hashtable getSignatures()
	{
		return this.signatures;
	}
	
	public StructureTree getCustomExtensions()
    {
        return this.customExtensions;
    }
	
	public int getPageCount()
	{
		return this.pageCount;
	}
	
	public void requireLicense()
    {
        this.requireLicense(1);
    }                
	
    /**
     * Bits only accumulate: calls with 1, then 3, then 13 leave 1|3|13 = 15. No call clears a bit.
     */
    public void requireLicense(int requiredFlags)
    {
        licenseFlags |= requiredFlags;
    }
	
	public boolean isPrintable()
	{
		return printable;
	}
	
	public void setAuthor(String email)
	{
		this.author = email;
	}
	
	/**
	 * Values outside 0 to 9 throw with message entry 0 and leave the level unchanged.
	 */
	public void setCompressionLevel(int level)
	{
		if (level > 9 || level < 0)
			throw new IllegalArgumentException(stringTable[0]);
		this.compressionLevel = level;
	}
	
	public void setCreator(String value)
	{
		this.creator = value;
	}
	
	public void setInitialPage(int value)
	{
		this.initialPage = value;
	}
	
	public void setInitialPageLayout(PageLayout value)
	{
		this.initialPageLayout = value;
	}
	
	public void setInitialPageMode(PageMode value)
	{
		this.initialPageMode = value;
	}
	
	
	public void setInitialPageZoom(PageZoom value)
	{
		this.initialPageZoom = value;
	}

	
	public void setKeywords(String value)
	{
		this.keywords = value;
	}
	
	public void setLanguage(String value)
	{
		this.language = value;
	}
	
	
	public void setPdfFormat(PdfFormat setting)
	{
		this.pdfFormat = setting;
	}
		
	public void setPdfVersion(PdfVersion setting)
	{
	   this.pdfVersion=setting;
	}
	
	/**
	 * Clears any merged profiles so writeTrapped uses this version.
	 */
	public void setPdfXVersion(PdfXVersion version)
	{
		this.pdfXOutputProfile = null;
		this.pdfXSecondaryProfile = null;		
		this.pdfXVersion = version;
	}
	
	public void setProducer(String value)
	{
		this.producer=value;
	}
	

	public void setSecurity(Security value)
	{
		this.security = value;
	}
	
    public void setStampTemplate(Template value)
	{
        stampTemplate = value;
	}

	
	public void setSubject(String value)
	{
		this.subject = value;
	}
	
	public void setTag(TagOptions value)
	{
	    this.tagOptions = value;
	}
	
    public void setTemplate(Template value)
	{
        template = value;
	}

    public void setTitle(String value)
	{			
		this.title = value;			
	}
	
	public void setTrapped(Trapped value)
	{
		this.trapped = value;
	}
	
	public void setXmpMetadata(XmpMetadata data)
	{
		xmpMetadata = data;
	}
	
 	public void sign(String reason, Certificate certificate)
	{
		this.sign(reason,certificate,(TimestampServer)null);
	}
	
 	// only one signature can be added to a document
 	public void sign(String reason, Certificate certificate, TimestampServer timestampServer)
	{
		// The first call creates the table and stores the reason and certificate. Later calls
		// throw with message entry 21. When Enums.branchFlag is set, the table is created and the
		// call still throws.
		if (signatures == null)
		{
			signatures = new Hashtable();
            if (!Enums.branchFlag)
            {
				AppearanceData data = new AppearanceData(certificate,timestampServer);
				signatures.put(reason, data);
				return;
            }
		}
		throw new GeneratorException(stringTable[21]);
	}
		
	public void sign(String reason, Certificate certificate, boolean useTimestampServer)
	{	    
		TimestampServer timestampServer = null;
		// A timestamp server is used only when requested and the certificate carries a non-empty
		// URL; otherwise null is passed on.
		if (useTimestampServer)	 			 
			if (certificate.getTimestampServerUrl() != null && !certificate.getTimestampServerUrl().equals(""))
		    {
				timestampServer = new TimestampServer(certificate.getTimestampServerUrl());			
			}
 		this.sign(reason,certificate,timestampServer);
	}	
	
	
	public boolean isModifiable()
	{
		return modifiable ;
	}
	
	public boolean isEncrypted()
	{
		return encrypted ;
	}
	
static
{
	// The block loads the bootstrap class, reads its properties resource, builds the product text,
	// parses the version and build numbers, and fills the byte and char forms of the text.
	try
	{
		Properties builderProperties = new Properties();
		if (bootstrapClass==null)
		{
			bootstrapClass=Document.loadClass(decode(toXorChars("")));
		}		
		builderProperties.load(bootstrapClass.
				getResourceAsStream(decode(toXorChars(""))));
		if (builderProperties != null)
		{			
	   		 productString = builderProperties.
	   		 	getProperty(decode(toXorChars(""))).trim() +
	   		 	decode(toXorChars("")) + 
	   		 	builderProperties.getProperty(decode(toXorChars(""))).trim();
			 String[] tokens = builderProperties.
				getProperty(decode(toXorChars(""))).trim().split(stringTable[32]);			
			 // The version text must split into at least three numeric parts; otherwise the
			 // general Exception handler below rethrows. Each part is cast to byte, so 300 would
			 // become 44.
			 majorVersion = (byte)(Integer.parseInt(tokens[0]));
			 minorVersion = (byte)(Integer.parseInt(tokens[1]));
			 patchVersion = (byte)(Integer.parseInt(tokens[2]));			
			 productBuildNumber = Integer.parseInt(builderProperties.
				 getProperty(decode(toXorChars(""))));			       
     	}
    	// The build number is appended to the product text only when it is positive.
    	if (productBuildNumber > 0)
    		productString += decode(toXorChars(""))	
    					+ productBuildNumber + "";			
   	   	// The encoding is named by a decoded string. UnsupportedEncodingException is reported
   	   	// separately below.
   	   	productBytes = productString.getBytes(decode(toXorChars("")));
	   	productChars = productString.toCharArray();              	
	}
	catch(UnsupportedEncodingException x)
	{
		// An exception thrown from a static initializer makes class loading fail with
		// ExceptionInInitializerError, and the class cannot be used afterwards.
		throw new GeneratorException(decode(toXorChars("")) + x);
	}
	catch(NoClassDefFoundError x)
	{
		// the class that holds the product properties is not there: the product data stay blank
	}
	catch(Exception x)
	{	
        throw new GeneratorException(decode(toXorChars("")) + x);
	}			
}


    /**
     * When Enums.branchFlag is set, each construction flips Resource.branchFlag, so two
     * constructions return it to its earlier value.
     */
    public Document()
    {      
        if (Enums.branchFlag)
            Resource.branchFlag = !Resource.branchFlag;
    }  	
 }
