/*
 * Builds an HTML page with no visible content. The page's form1 holds hidden fields that report
 * the state of a firmware operation, read from the firmware-download object reached through the
 * response's JavaRAID object. The request's mode parameter selects the phase. With "ftp" the form
 * reports download progress and a finish flag. With "flash" it reports transfer progress plus
 * transferFinish and flashFinish flags. Any other mode, or no mode, leaves the form empty.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

/**
 * UploadProgress
 * 
 * Reports the firmware download and flash progress as hidden form fields. 
 */

public class UploadProgress implements AMIServletInterface
{
	/**
	 * Scratch string that each append step overwrites before use, so its value never carries from
	 * one step to the next.
	 */
	private String fragment = null;
	/**
	 * Reassigned from the response at the start of every AMIService call.
	 */
	private JavaRAID javaraid;
	
    public UploadProgress()
    {
    }
    
    /**
     * Writes the whole page into outBuffer and nothing into the response; the caller must send the
     * buffer's contents.
     */
    public void AMIService( RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer )
    {
    	javaraid = response.getJavaRAIDObject();
    	
    	outBuffer.append("<html>");
    	outBuffer.append("<head>");
    	
	    outBuffer.append("<TITLE>");
	    outBuffer.append(" Physical Drive Progress ");
	    outBuffer.append("</TITLE>");
	    // Marks the page as already expired, so every reload fetches fresh progress values instead
	    // of a cached copy.
	    outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
	   	outBuffer.append("<STYLE TYPE='text/css'>");
	    outBuffer.append("A:hover {color:#FF0000;}");
	   	outBuffer.append("</STYLE >");
	  	outBuffer.append("</HEAD>");	    	
    	
    	outBuffer.append("<body bgcolor=");
    	// The background colour is indexed by OEM id, so an id beyond the array's length throws
    	// ArrayIndexOutOfBoundsException.
    	fragment = new String( "" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()] );
	    outBuffer.append(fragment);
	    outBuffer.append(">");
    	
	    outBuffer.append("<form name=\"form1\">");
    	
    	String mode=request.getParameter("mode");
		// The null test comes first so a request without mode does not throw on equals; the match
		// is case-sensitive, so "FTP" gets an empty form.
		if((mode!=null) && mode.equals("ftp"))
		{
		    boolean downloadDone = javaraid.getOperationsManager().getFirmwareDownload().isdownLoadDone(); 
		    	    	
		    // Only the unfinished case emits downProg; once done, only finish=true is sent, so a
		    // reader must test finish before using downProg.
		    if(!downloadDone)
		    {
				long downLoadProgress = javaraid.getOperationsManager().getFirmwareDownload().getDownloadProgress();
					
    			outBuffer.append("<input type=hidden name=\"downProg\" value=\"");
    			// Writes the long as decimal text, e.g. 42 becomes value="42".
    			fragment = new String( ( new Long( downLoadProgress)).toString() );
    			outBuffer.append(fragment);
    			outBuffer.append("\" >");
    			outBuffer.append("<input type=hidden name=\"finish\" value=\"false\" >");    					
		    }	
		    else
		    {						
 				outBuffer.append("<input type=hidden name=\"finish\" value=\"true\" >");
		   	}
		}
		else if((mode!=null) && mode.equals("flash"))
		{
		    // Flash completion is checked before transfer completion, giving three outcomes: not
		    // transferred sends downProg with both flags false; transferred but not flashed sends
		    // transferFinish true and flashFinish false; flashed sends both true without asking
		    // about the transfer.
		    boolean flashDone = javaraid.getOperationsManager().getFirmwareDownload().isFlashDone();
		    			
  			if(!flashDone)
				{
				boolean transferDone = javaraid.getOperationsManager().getFirmwareDownload().isTransferDone();
						
				if(!transferDone)
					{
					long transferProgress = javaraid.getOperationsManager().getFirmwareDownload().getTransferProgress();
					outBuffer.append("          ");
					outBuffer.append("<input type=hidden name=\"downProg\" value=\"");
	    			fragment = new String( ( new Long( transferProgress)).toString() );
	    			outBuffer.append(fragment);
	    			outBuffer.append("\" >");
					outBuffer.append("          ");
					outBuffer.append("<input type=hidden name=\"transferFinish\" value=\"false\" >");
					outBuffer.append("          ");
					outBuffer.append("<input type=hidden name=\"flashFinish\" value=\"false\" >");
					outBuffer.append("        ");					
					}	
				else
					{
					outBuffer.append("          ");
					outBuffer.append("<input type=hidden name=\"transferFinish\" value=\"true\" >");
					outBuffer.append("          ");
					outBuffer.append("<input type=hidden name=\"flashFinish\" value=\"false\" >");
					outBuffer.append("        ");					
		   			}
			    }
			else
			    {
				outBuffer.append("          ");
				outBuffer.append("<input type=hidden name=\"transferFinish\" value=\"true\" >");
				outBuffer.append("          ");
				outBuffer.append("<input type=hidden name=\"flashFinish\" value=\"true\" >");
				outBuffer.append("        ");					
				}
		}
		
    	// These closing tags are written for every mode, including the empty-form case.
    	outBuffer.append("</form>");    		
    	outBuffer.append("</body>");
    	outBuffer.append("</html>");
    	
    }
}
