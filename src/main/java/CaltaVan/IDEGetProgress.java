/*
 * Renders the physical-drive progress page as HTML into the caller's buffer. It only renders when
 * the page enforcer allows page 10 and its objects are ready. Otherwise it sets the enforcer back
 * to page 1 and writes a script that sends the top window to the error index page. On the normal
 * path it reads a list from the root object manager. Element 0 of that list is a Boolean refresh
 * flag, and each later element is a row whose last two columns are written out as numbered hidden
 * prog/time fields. An onload handler sets canEnter on the parent window.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class IDEGetProgress implements AMIServletInterface
{

    /**
     * Scratch string reused for every dynamic value written; being an instance field, it is shared
     * by all calls on the same instance.
     */
    private String segment = null;
	private JavaRAID javaraid;

	public void AMIService(RALMEFENRequest request,
		RALMEFENResponse response,StringBuffer outBuffer)
	{                 
		// Every later lookup (page enforcer, object manager, OEM id) goes through this object, so
		// it must be fetched before anything else.
		javaraid = response.getJavaRAIDObject();  
		outBuffer.append("<html>");

	    //Group 1 - Start
		
			  outBuffer.append("<head>");
		      outBuffer.append("<TITLE>");
              outBuffer.append(
                  " Physical Drive Progress ");
	          outBuffer.append("</TITLE>");
	          
	     outBuffer.append("<!--META HTTP-EQUIV=\"Expires\" CONTENT=\"0\"-->");
		
		 outBuffer.append("<!--META HTTP-EQUIV=\"Expires\" CONTENT=\"Wed, 03 May 1995 18:15:00 GMT\"-->");     
		 
		outBuffer.append("<meta http-equiv=\"pragma\" content=\"no-cache\">");		 
		outBuffer.append("<STYLE TYPE='text/css'>");
		outBuffer.append("A:hover {color:#FF0000;}</STYLE >");
		outBuffer.append("</HEAD>");

//		Group 1  - Ends

	//Group 2 - start

    
    outBuffer.append("<Script language=\"javascript\">");
	  
		
		// Runs from the body's onload, so the parent window's canEnter flag becomes true only
		// after the body has loaded.
		outBuffer.append("function setCanEnter(){\t\tparent.canEnter = true;}");
		  
		outBuffer.append("</script>");

	//Group 2 - end


		javaraid.getPageEnforcer();
	
		int currentPage = 10;
		
		// Both checks must pass; if either fails, the else branch resets to page 1 and redirects
		// instead of rendering.
		if ((javaraid.getPageEnforcer().
			CanDisplayPageNow(currentPage))
	                && (javaraid.getPageEnforcer().
	                                areObjectsReadyForPage(currentPage)))
		{
                	
			// Marks page 10 as current before any body content is written.
			javaraid.getPageEnforcer().setCurrentPage(currentPage); 
		
            
		   outBuffer.append("<body \tbgcolor=");
		   // The background colour is picked by indexing ALL_PAGES_BG_COLOR with the OEM id; an id
		   // outside the array throws ArrayIndexOutOfBoundsException.
		   segment = new String(""+CommonStrings.ALL_PAGES_BG_COLOR[javaraid.getOEM_ID()]);
		   outBuffer.append(segment);
		   
		   outBuffer.append(" onload=setCanEnter() >");
		  
		   outBuffer.append("<form name=\"form1\">");
			
		ArrayList rowList = javaraid.getRootObjectManager().getArrayListFromHash();

		boolean bStateChanged = javaraid.getRootObjectManager().getStateChanged();
		
		if(bStateChanged)
		 {
		 // Called only when the manager reports a state change; the row list was already fetched
		 // above, before this call.
		 javaraid.getRootObjectManager().addArrObserver();
		 }
		//-------------------------------------------------------------------------

			// first entry is the refresh flag, the rest hold progress and time left
			int num = rowList.size();
			// An empty list leaves the form with no hidden fields at all.
			if (num > 0){				
				
			// Unboxing the cast Boolean throws NullPointerException if element 0 is null.
			boolean refresh = (Boolean) rowList.get(0);
			 if (refresh){			
                              outBuffer.append("\t\t          ");
			  outBuffer.append("<input type=\"hidden\" name=\"refresh\" value=\"true\">");
			   outBuffer.append("      ");
			 }
			else{
			   outBuffer.append("        ");
			 outBuffer.append("<input type=\"hidden\" name=\"refresh\" value=\"false\">");
			outBuffer.append("       ");
			outBuffer.append("<input type=\"hidden\" name=\"number\" value=\"");			
			// The row count excludes the flag at index 0; for example, a list of 4 elements gives
			// number 3.
			segment = new String(""+(num-1));
		        outBuffer.append(segment);
			outBuffer.append("\" >");
       			outBuffer.append("     ");
			}
			// Data rows start at index 1, so a list holding only the flag writes no prog/time
			// fields.
			if(num > 1){
			outBuffer.append("      ");
			
			outBuffer.append("<input type=\"hidden\" name=\"number\" value=\"");			
			segment = new String(""+(num-1));
		        outBuffer.append(segment);
			outBuffer.append("\" >");
			outBuffer.append("      ");

			       for(int i=1;i< num;i++){     
									
			        ArrayList colList = (ArrayList)rowList.get(i);
				int sz = colList.size();
				// Progress and time left are always the last two columns, whatever the row length;
				// for a 5-column row these are indices 3 and 4. A row with fewer than two columns
				// throws.
				String progPercent = (String)colList.get(sz -2);
				String timeLeft = (String)colList.get(sz -1);
							
				outBuffer.append("        ");			
				// Field names reuse the list index, so the first row yields prog1 and time1.
				outBuffer.append("<input type=\"hidden\" name=\"prog");			
				segment = new String(""+i);
		                outBuffer.append(segment);
				outBuffer.append("\" value=\"");
				segment = new String(""+progPercent);
			       outBuffer.append(segment);
				outBuffer.append("\" >");


outBuffer.append("        ");			
				outBuffer.append("<input type=\"hidden\" name=\"time");			
				segment = new String(""+i);
		                outBuffer.append(segment);
				outBuffer.append("\" value=\"");
				segment = new String(""+timeLeft);
			       outBuffer.append(segment);
				outBuffer.append("\" >");
			
	                      

			 }//for loop

			}//num > 1
		    }//num > 0

		
		   outBuffer.append("</form>");

		   outBuffer.append("\t\t");
		   outBuffer.append("</body>");
		   outBuffer.append("</html>");
		}
		else 
		{
			PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
			javaraid.getPageEnforcer();
			// Resets the sequence to page 1 before redirecting, so the next request starts over
			// from the first page.
			pageEnforcer.setCurrentPage(1);

			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			// The target goes through encodeURL before it is embedded, and top.location replaces
			// the whole window, not just this frame.
			segment = new String(""+response.encodeURL("index.jsp?error=yes"));
			outBuffer.append("top.location.href = \"");
			outBuffer.append(segment);
			
			outBuffer.append("\";");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("</HTML>");
		}


}
	
}
