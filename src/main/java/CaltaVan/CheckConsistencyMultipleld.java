/*
 * Renders an HTML form that lists logical drives as checkboxes, so the user can pick several for a
 * check-consistency run, and posts the choice to FireOperations.jsp. AMIService is the single
 * entry point. It takes the JavaRAID object from the response and asks its operations manager for
 * the drive list. It then appends the head, the client script and the form to the caller's
 * StringBuffer, in that order. The embedded confirmOperation script walks the checkboxes named
 * param1 to paramN up to the hidden numFields count, so the names and the count must stay in step.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import unnamed.JavaRAID;

/**
  The servlet is to perform Check Consistency on Selected LogicalDrives
*/
public class CheckConsistencyMultipleld implements AMIServletInterface
{
    /**
     * Scratch holder for the next fragment to append; every use assigns it just before the append,
     * so a value left from an earlier call is never read.
     */
    private String part = null;
    /**
     * Assigned at the start of each AMIService call from the response and then used for the drive
     * query; being an instance field, it keeps the last call's object afterwards.
     */
    private JavaRAID javaraid;

    /**
      Escapes a value so that it can be placed inside a quoted HTML attribute.
    */
    private static String escapeHtml(String value)
    {
        // Ampersand is replaced first because the entities made by the later replacements start
        // with &, and escaping & afterwards would turn them into &amp;...; for example a"b becomes
        // a&quot;b, not a&amp;quot;b.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
    
    /**
      @param amihttprequest It contains HTTPServletRequest
      @param amihttpresponse It contains HTTPServletResponse
      @param contents Which has the html data to be displayed on the browser
    */
    public void AMIService(RALMEFENRequest amihttprequest, RALMEFENResponse amihttpresponse, StringBuffer contents)
    {
        // This must run before the drive query below, which goes through javaraid.
        javaraid = amihttpresponse.getJavaRAIDObject();
        contents.append("<html>");
        contents.append("<head>");
        contents.append("<TITLE>");
        contents.append(" MegaRAID JavaRAID");
        contents.append("</TITLE>");
        contents.append("<SCRIPT language=\"Javascript\">");
        // The script is written by three appends that join into one text; confirmOperation reads
        // numFields, tests param1 through paramN and, if none is checked, alerts and returns false
        // so the form's onSubmit cancels the post.
        contents.append("function confirmOperation(){\t\tvar num = document.CheckConLD.numFields.value;\tvar str ;\tvar selected=0;\tfor ( var i = 1 ; i ");
        // checkAll copies the chkAll box's state to every checkbox in the form it is given, chkAll
        // included, so ticking it selects every drive and clearing it clears them all.
        contents.append("<= num ; i ++){\t\tstr = \"document.CheckConLD.param\"+i+\".checked\";\t\t\t\tif(eval(str) == true)\t\t{\t\t\tselected = 1;\t\t\tbreak;\t\t}\t}\tif(selected == 0)\t{\t\talert(\"Please select Logical Drives and then Click Submit.\");\t\treturn false;\t}\treturn true;}function checkAll(aform){\t\tvar num = document.CheckConLD.numFields.value;\t\tvar str ;\tvar selected=0;\tfor(var i=0;i");
        contents.append("<aform.elements.length;i++) {\t\t\t\tif(aform.elements[i].type==\"checkbox\") {\t\t\taform.elements[i].checked = aform.chkAll.checked;\t\t}\t}}");
        contents.append("</SCRIPT>");
        contents.append("</HEAD>");
        contents.append("<body bgcolor=");
        // The background colour is chosen by indexing ALL_PAGES_BG_COLOR with the OEM id, so that
        // id must be a valid index into the array.
        part = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
        contents.append(part);
        contents.append(">");
        contents.append("	");
        Vector vecLDList = javaraid.getOperationsManager().getLDList((byte)1);
        // When the list is null no form is written, and the page is only an empty body.
        if(vecLDList != null)
        {
            // An empty list still yields a form with numFields 0 and no checkboxes;
            // confirmOperation then finds nothing selected and blocks the submit.
            int  nTotalLD = vecLDList.size();
            contents.append("					");
            contents.append("<form name=\"CheckConLD\" action=");
            part = String.valueOf(amihttpresponse.encodeURL("FireOperations.jsp"));
            contents.append(part);
            contents.append(" method=\"post\" onSubmit=\"return confirmOperation()\">");
            contents.append("				");
            contents.append("<font color=\"black\" size =2>");
            contents.append("<b>");
            contents.append("					Select Drives to perform Check Consistency : ");
            contents.append("</b>");
            contents.append("</font>");
            contents.append("<br>");
            contents.append("				");
            contents.append("<input type=hidden name=\"");
            part = new String("successPage");
            contents.append(part);
            contents.append("\" value=");
            part = String.valueOf(JavaRAID.encode(amihttpresponse.encodeURL("config.jsp")));
            contents.append(part);
            contents.append(" >");
            contents.append("</input>");
            contents.append("				");
            // The error link goes through encodeURL and then JavaRAID.encode, the same two steps
            // as the success page, before being placed in a quoted hidden field.
            String errorLink = "error.jsp?forward=config.jsp&msg=Check Consistency Failed";
            errorLink = amihttpresponse.encodeURL(errorLink);
            String errorURL = JavaRAID.encode(errorLink);
            contents.append("				");
            contents.append("<input type=hidden name=\"");
            part = new String("errorPage");
            contents.append(part);
            contents.append("\" value=\"");
            part = String.valueOf(errorURL);
            contents.append(part);
            contents.append("\" >");
            contents.append("</input>");
            contents.append("				");
            contents.append("<input type=hidden name=\"");
            part = new String("deviceType");
            contents.append(part);
            contents.append("\" value=\"");
            // deviceType, deviceId and deviceOper from the request are echoed into hidden fields
            // so they are posted on; each is escaped because it sits inside a quoted attribute,
            // and a missing parameter becomes the text null through String.valueOf.
            part = new String(""
+ escapeHtml(String.valueOf(amihttprequest.getParameter("deviceType"))));
            contents.append(part);
            contents.append("\" >");
            contents.append("</input>");
            contents.append("				");
            contents.append("<input type=hidden name=\"");
            part = new String("deviceId");
            contents.append(part);
            contents.append("\" value=\"");
            part = new String(""
+ escapeHtml(String.valueOf(amihttprequest.getParameter("deviceId"))));
            contents.append(part);
            contents.append("\" >");
            contents.append("</input>");
            contents.append("				");
            contents.append("<input type=hidden name=\"");
            part = new String("deviceOper");
            contents.append(part);
            contents.append("\" value=\"");
            part = new String(""
+ escapeHtml(String.valueOf(amihttprequest.getParameter("deviceOper"))));
            contents.append(part);
            contents.append("\" >");
            contents.append("</input>");
            contents.append("				");
            contents.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
            // Each render writes a fresh value from JavaRAID.getNextRandom into the RANDOM hidden
            // field.
            part = String.valueOf(JavaRAID.getNextRandom());
            contents.append(part);
            contents.append(">");
            // numFields must equal the number of checkboxes written below, because
            // confirmOperation loops from 1 up to this value.
            contents.append("<input type=\"hidden\" name=\"numFields\" value=");
            part = String.valueOf(nTotalLD);
            contents.append(part);
            contents.append(">");
            contents.append("</input>");
            contents.append("	");
            // nCount indexes the vector from 0 while nParam numbers the boxes from 1, matching the
            // script's 1-based loop; with three drives the boxes are param1, param2 and param3,
            // holding elements 0, 1 and 2.
            int nCount = 0;
            int nParam = 1;
            while(nCount < nTotalLD)
            {
                contents.append("					");
                contents.append("<input type=\"checkbox\" NAME=param");
                part = String.valueOf(nParam);
                contents.append(part);
                contents.append(" value=");
                part = String.valueOf(vecLDList.get(nCount));
                contents.append(part);
                contents.append("  >");
                contents.append("LogicalDrive ");
                part = String.valueOf(vecLDList.get(nCount));
                contents.append(part);
                contents.append("			");
                contents.append("</input>");
                contents.append("<br>");
                contents.append("	");
                nCount++;
                nParam++;
            }
            contents.append("					");
            contents.append("<br>");
            contents.append("<br>");
            contents.append("				");
            // checkAll is given document.forms[0], which is this form because it is the only form
            // the page writes.
            contents.append("<INPUT Name=\"chkAll\" Value=CheckAll Type=checkbox OnClick=\"checkAll(document.forms[0])\">");
            contents.append("<font color=blue>");
            contents.append("Select All");
            contents.append("</font>");
            contents.append("</input>");
            contents.append("				");
            contents.append("<br>");
            contents.append("								");
            contents.append("<input type=submit name=Submit value=Submit>");
            contents.append("</input>");
            contents.append("				");
            contents.append("<input type=reset name=Reset>");
            contents.append("</input>");
            contents.append("			");
            contents.append("</form>");
            contents.append("					");
        }
        contents.append("</body>");
        contents.append("</html>");
    }
}
