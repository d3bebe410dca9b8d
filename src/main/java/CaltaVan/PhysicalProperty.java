/*
 * Builds the HTML properties page for one physical drive into the caller's buffer. AMIService
 * first asks the page sequence enforcer whether page 10 may be shown and whether its objects are
 * ready. If both answers are yes, it records page 10 as current and renders a two-cell table. The
 * table is filled from the property hash the operations manager returns for type 2, with operation
 * links taken from its menu list. Otherwise it records page 1 and writes a script that sends the
 * top window to index.jsp with an error flag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;
import java.util.Hashtable;

import pages.PageSequenceEnforcer;
import pages.PhysicalDriveManager;

import unnamed.JavaRAID;

public class PhysicalProperty implements AMIServletInterface
{
   /**
    * Holds each value just before it is appended. It is reassigned before every use, so nothing in
    * it carries from one step to the next.
    */
   private String text = null;
   /**
    * Set from the response at the start of each AMIService call. The page enforcer, the operations
    * manager and the OEM lookups all go through it.
    */
   private JavaRAID javaraid = null;

   public PhysicalProperty()
   {
   }
   /**
    * Appends a whole document to outBuffer and returns nothing; the request argument is never
    * read. Which of the two documents is written depends only on the page enforcer's answers for
    * page 10.
    */
   public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
   {

        javaraid = response.getJavaRAIDObject();

        outBuffer.append("<html>");
        outBuffer.append("<head>");
        outBuffer.append("<TITLE>");
        outBuffer.append(" MegaRAID JavaRAID");
        outBuffer.append("</TITLE>");
        // mouseOn and mouseOff have the same body and only swap an image's source.
        // confirmOperation returns the user's choice from a confirm dialog; the operation links
        // below use that result for onClick, so cancelling stops the navigation.
        outBuffer.append("<SCRIPT language=\"Javascript\">");
        outBuffer.append
       ("function mouseOn(imageName,src)"+

        "{"+
        "	document.images[imageName].src = src;"+
        "}"+

        "function mouseOff(imageName,src)"+
        "{"+
        "	document.images[imageName].src = src;"+
        "}"+

        "function confirmOperation(messageStr)" +
        "{" +
        "    if(confirm(messageStr))" +
        "      return true;" +
        "    else" +
        "      return false;" +
        "}");

        outBuffer.append("</SCRIPT>");
        outBuffer.append("</HEAD>");
        PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
        int currentPage = 10;

        // Both checks must pass. If either fails, control skips the whole body and falls through
        // to the redirect at the end of the method.
        if( pageEnforcer.CanDisplayPageNow(currentPage) == true && pageEnforcer.areObjectsReadyForPage(currentPage) )
        {
            // Recorded before any body output, so the enforcer treats this page as current even
            // when no properties are found.
            pageEnforcer.setCurrentPage(currentPage);
            outBuffer.append("<body bgcolor=");
            // The OEM ID is used as an array index, so it must lie within ALL_PAGES_BG_COLOR for
            // the page to render.
            text = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
            outBuffer.append(text);
            outBuffer.append(" alink=#0033FF link=#990033 vlink=#990033>");
            outBuffer.append(" ");
            outBuffer.append("<CENTER>");
            // A null result leads to the red message instead of the table.
            Hashtable hashOfDetails = javaraid.getOperationsManager().getPropertyHash(2);
            if( hashOfDetails != null)
            {
                // code for images and middle table. 
                outBuffer.append("<TABLE WIDTH=100%  BORDER=\"1\" CELLPADDING=0 CELLSPACING=1>");
                outBuffer.append("<TR   HEIGHT=\"270\">");
                outBuffer.append("<TD WIDTH=40%  VALIGN=\"TOP\" ALIGN=\"LEFT\">");
                outBuffer.append("<IMG SRC=\"images/prop1.gif\" BORDER=\"0\">");
                outBuffer.append("<BR>");
                outBuffer.append("<FONT COLOR=BLUE>");
                outBuffer.append("<B>");
                outBuffer.append("&nbsp;");
                outBuffer.append("Size &nbsp; : &nbsp;");
                outBuffer.append("</b>");
                outBuffer.append(" ");
                outBuffer.append("</font>");

                // The cast only fails if the stored value has another type. A missing key gives
                // null, and String.valueOf then prints the text null rather than throwing.
                text = String.valueOf((String)hashOfDetails.get(PhysicalDriveManager.KEY_TYPE_SIZE));
                outBuffer.append(text);
                outBuffer.append("<BR>");
                outBuffer.append("<FONT COLOR=BLUE>");
                outBuffer.append(" &nbsp;");
                outBuffer.append("<B>");
                outBuffer.append("State &nbsp; : ");
                outBuffer.append("</B>");
                outBuffer.append("&nbsp;  ");
                outBuffer.append("</font>");

                text = String.valueOf((String)hashOfDetails.get(PhysicalDriveManager.KEY_TYPE_STATE));
                outBuffer.append(text);
                outBuffer.append("<BR>");
                outBuffer.append("<FONT COLOR=BLUE>");
                outBuffer.append(" &nbsp;");
                outBuffer.append("<B>");
                outBuffer.append("Speed &nbsp; : ");
                outBuffer.append("</B>");
                outBuffer.append("&nbsp;  ");
                outBuffer.append("</font>");
                
                text = String.valueOf((String)hashOfDetails.get(PhysicalDriveManager.KEY_TYPE_MAX_TARGET_SPEED));
                outBuffer.append(text);
                outBuffer.append("<BR>");
                outBuffer.append("<FONT COLOR=BLUE>");
                outBuffer.append(" &nbsp;");
                outBuffer.append("<B>");
                outBuffer.append("Termination &nbsp; : ");
                outBuffer.append("</B>");
                outBuffer.append("&nbsp;  ");
                outBuffer.append("</font>");

                text = String.valueOf((String)hashOfDetails.get(PhysicalDriveManager.KEY_TYPE_MAX_TARGET_TERMINATION));
                outBuffer.append(text);
                outBuffer.append("<BR>");
                outBuffer.append("<IMG SRC=\"images/hlth.gif\" BORDER=\"0\">");
                outBuffer.append("<BR>");
                outBuffer.append(" &nbsp;");
                
                outBuffer.append("<FONT COLOR=BLUE>");
                outBuffer.append("<B>");
                outBuffer.append("Media Error &nbsp; : ");
                outBuffer.append("</B>");
                outBuffer.append("&nbsp;");
                outBuffer.append("</font>");
                outBuffer.append(" ");

                // The three error counters are stored as Short, unlike the String fields above. A
                // value of any other type makes the cast throw a ClassCastException.
                text = String.valueOf((Short)hashOfDetails.get(PhysicalDriveManager.KEY_TYPE_MEDIA_ERROR));
                outBuffer.append(text);
                outBuffer.append("<BR>");
                outBuffer.append(" &nbsp;");
                outBuffer.append("<FONT COLOR=BLUE>");
                outBuffer.append("<B>");
                
                outBuffer.append("Non-Media Error &nbsp; : ");
               outBuffer.append("</B>");
               outBuffer.append("&nbsp; ");
               outBuffer.append("</font>");

               text = String.valueOf((Short)(hashOfDetails.get(PhysicalDriveManager.KEY_TYPE_NON_MEDIA_ERROR)));
               outBuffer.append(text);
               outBuffer.append("<BR>");
               outBuffer.append(" &nbsp;");
               outBuffer.append("<FONT COLOR=BLUE>");
               outBuffer.append("<B>");
               outBuffer.append("Predictive Failure &nbsp; : ");
               outBuffer.append("</B>");
               outBuffer.append("&nbsp;");
               outBuffer.append("</font>");
               text = String.valueOf((Short)hashOfDetails.get(PhysicalDriveManager.KEY_TYPE_PREDICTIVE_FAILURE));
               outBuffer.append(text);
               outBuffer.append(" ");
               outBuffer.append("</FONT>");
               outBuffer.append("<br>");
               outBuffer.append("<hr>");
               outBuffer.append("<img src=\"images/oper.gif\" width=\"121\"            height=\"32\">");
               outBuffer.append("<b>");
               outBuffer.append("    ");
               // Unlike the lookups that go through String.valueOf, this one unboxes. The hash
               // must therefore hold KEY_DEVICE_ID as a non-null Integer, or the page throws
               // before the menu is built.
               int targetID = ((Integer)hashOfDetails.get(PhysicalDriveManager.KEY_DEVICE_ID)).intValue();
               // Asks for the menu of type 2 for this device and this page name. Each entry is
               // itself a list holding the label, URL, frame target and an optional confirmation
               // text.
               ArrayList menu = javaraid.getOperationsManager().getMenuList(2 ,targetID,"PhysicalProperty.jsp");
               
               if( menu != null && menu.size() != 0)
               {
                    // Starts at 1 and stops before the last index, so the first and last entries
                    // never appear. With a list of size 5, entries 1, 2 and 3 become links; lists
                    // of size 1 or 2 produce none.
                    for( int j = 1; j < menu.size()-1 ; j++)
                    {
                            ArrayList menuElement  = (ArrayList)menu.get(j);
                            // Element 1 is the link address and is passed through encodeURL, as
                            // every URL on this page is.
                            String hrefstr = response.encodeURL((String)menuElement.get(1)); 
                            outBuffer.append("     ");
                            outBuffer.append("<div>");
                            outBuffer.append("<br>");
                            outBuffer.append("<a href=\"");
                            text = String.valueOf(hrefstr);
                            outBuffer.append(text);
                            outBuffer.append("\" TARGET=\"");
                            // Element 2 becomes the anchor's TARGET, naming the window or frame in
                            // which the operation opens.
                            text = String.valueOf(menuElement.get(2));
                            outBuffer.append(text);
                            outBuffer.append("\" 	 	       ");
                            
                            
//-------------------- Special Case Handling --------------------------------------------

/*
                                If the menuElement ArrayList has four elements, the fourth one is a
                                message the user has to confirm before the operation runs.
                                With three elements no special handling is added.

*/
                            if(menuElement.size() == 4)
                            {             
                                // Ties the link to confirmOperation from the head script.
                                // Returning false when the user cancels stops the link from being
                                // followed.
                                outBuffer.append(" onClick=\"return confirmOperation('");
                                text = String.valueOf(menuElement.get(3));
                                outBuffer.append(text);
                                outBuffer.append("')\" ");
                            }
                            outBuffer.append(" >");
                            outBuffer.append("        ");
                            outBuffer.append("<font color=\"#990033\" >");
                            // Element 0 is the visible link text.
                            text = String.valueOf(menuElement.get(0));
                            outBuffer.append(text);
                            outBuffer.append("</font>");
                            outBuffer.append("</a>");
                            outBuffer.append("</div>");
                            outBuffer.append("	 ");
                        }
                   }
                // Closes the left cell. The right cell shows the drive's channel, ID, type,
                // picture, vendor and product.
                outBuffer.append("</TD>");

                outBuffer.append("<TD  ALIGN=\"CENTER\">");
                outBuffer.append("<FONT COLOR=black>");

                outBuffer.append("<B>");
                outBuffer.append(" Channel ");

                // Channel and target are read as Integer values. String.valueOf prints null if
                // either is missing.
                text = String.valueOf((Integer)hashOfDetails.get(PhysicalDriveManager.KEY_CHANNEL));
                outBuffer.append(text);

                outBuffer.append(" ID ");

                text = String.valueOf((Integer)hashOfDetails.get(PhysicalDriveManager.KEY_TARGET));
                outBuffer.append(text);
                outBuffer.append(" ");

                outBuffer.append("</FONT>");

                outBuffer.append("<FONT COLOR=black>");
                outBuffer.append("Type:");

                text = String.valueOf((String)hashOfDetails.get(PhysicalDriveManager.KEY_TYPE));
                outBuffer.append(text);
                outBuffer.append("</FONT>");
                outBuffer.append("</B>");
                outBuffer.append("<BR>");
                outBuffer.append("&nbsp;");
                outBuffer.append("<BR>");
                outBuffer.append("<IMG SRC=\"images/");

                // The value is a file name under images/ and is inserted directly into the src
                // attribute.
                text = String.valueOf((String)hashOfDetails.get(PhysicalDriveManager.KEY_TYPE_IMAGE));
                outBuffer.append(text);
                outBuffer.append("\" BORDER=\"0\">");
                outBuffer.append("<BR>");

                outBuffer.append(" &nbsp;");
                outBuffer.append("<BR>");
                outBuffer.append(" &nbsp;");
                outBuffer.append("<BR>");
                outBuffer.append(" &nbsp;");
                outBuffer.append("<FONT COLOR=BLUE>");
                outBuffer.append("<B>");
                outBuffer.append("Vendor :");
                outBuffer.append("</B>");
               outBuffer.append(" ");
               outBuffer.append("</font>");

               text = String.valueOf((String)hashOfDetails.get(PhysicalDriveManager.KEY_TYPE_VENDOR_ID));
               outBuffer.append(text);
                outBuffer.append("<BR>");
                outBuffer.append(" &nbsp;");
                outBuffer.append("<FONT COLOR=BLUE>");
                outBuffer.append("<B>");
                outBuffer.append("Product :");
                outBuffer.append("</B>");
                outBuffer.append("</font>");
                outBuffer.append(" ");

                text = String.valueOf((String)hashOfDetails.get(PhysicalDriveManager.KEY_TYPE_PRODUCT_ID));
                outBuffer.append(text);
                outBuffer.append("<BR>");
                outBuffer.append(" &nbsp; ");
                outBuffer.append("</FONT>");
                outBuffer.append(" ");
                outBuffer.append("</TD>");
                outBuffer.append(" ");
                outBuffer.append("</TR>");
                outBuffer.append("<BR>");
                outBuffer.append("</TABLE>");
                outBuffer.append("</CENTER>");
              }
              else
              {
                  // Shown when the property hash is null. Page 10 has already been recorded as
                  // current by this point.
                  outBuffer.append("<font color = red size =5>");
                  outBuffer.append("No properties found ");
                  outBuffer.append("</font>");
              }
            outBuffer.append("</body>");
            outBuffer.append("</html>");
            // Returning here means the redirect below is written only when one of the two page
            // checks fails.
            return;
   }

        // canDisplayPageNow is false, we are not allowed to show this page
        // send the browser back to the index page
        pageEnforcer = javaraid.getPageEnforcer();
        // Reached when either check at the top fails, not only the display check. Page 1 is
        // recorded as current before the browser is sent away.
        pageEnforcer.setCurrentPage(1);
        outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
        // Encoded like the other URLs and assigned to top.location, so the whole window navigates
        // rather than just the frame holding this page.
        String urlString = response.encodeURL("index.jsp?error=yes");
        outBuffer.append("top.location.href = \"");
        outBuffer.append(urlString);
        outBuffer.append("\";");
        outBuffer.append("</SCRIPT>");
        // No body is written in this branch. The head and the redirect script are all the browser
        // receives.
        outBuffer.append("</HTML>");
    }
}
