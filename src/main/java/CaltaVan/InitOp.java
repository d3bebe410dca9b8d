/*
 * Writes a fixed placeholder page asking the user to select a device to see its operations. The
 * only dynamic part is the body background colour, chosen from ALL_PAGES_BG_COLOR by the OEM id.
 * The head sets Expires to 0 and turns hovered links red.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

/**
*	Initial operations page, asking to select a device to view its operations.
*/
public class InitOp implements AMIServletInterface
{
    
    private String fragment = null;/* Fragment of the String.*/
    
    private JavaRAID javaraid;
    
	public InitOp(){}

	public void AMIService(RALMEFENRequest ami_req, RALMEFENResponse ami_resp, StringBuffer op_data)
	{
		javaraid = ami_resp.getJavaRAIDObject();
		op_data.append("<html>");

		op_data.append("<head>");
		op_data.append("<TITLE>");
		op_data.append(" Adapter Property ");
		op_data.append("</TITLE>");

		op_data.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		op_data.append("<STYLE TYPE='text/css'>");
		// The hover rule colours any link under the pointer red.
		op_data.append("A:hover {color:#FF0000;}");
		op_data.append("</STYLE>");

		op_data.append("<SCRIPT LANGUAGE=\"JavaScript\">");
		op_data.append("<!-- Begin\t");	
		op_data.append("//alert(\"Operation Failed\");");
		op_data.append("// End -->");
		op_data.append("</SCRIPT>");
		op_data.append("</HEAD>");
		op_data.append("<body bgcolor=");
		// The colour lookup indexes the array with the OEM id, so an id outside its bounds throws
		// ArrayIndexOutOfBoundsException.
		fragment = new String( "" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()] );
		op_data.append(fragment);
		op_data.append(" >");
		op_data.append("<font color=black size =3>");
		op_data.append("<b>");
		op_data.append("Select Device to View Operations");
		op_data.append("</b>");
		op_data.append("</font>");
		op_data.append("</body>");
		op_data.append("</html>");
	}
}
