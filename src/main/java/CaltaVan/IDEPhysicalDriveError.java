/*
 * Shows the error text kept by the operations manager, or a notice when there is none, on a body
 * colored by the OEM id; it makes no page-sequence check.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

public class IDEPhysicalDriveError implements AMIServletInterface {
    private String text = null;
    private JavaRAID javaraid;
    public IDEPhysicalDriveError() {
    }

    @Override
	    public void AMIService(RALMEFENRequest request, RALMEFENResponse response,
                           StringBuffer outBuffer) {
        javaraid = response.getJavaRAIDObject();

        outBuffer.append ("<html>");

        outBuffer.append ("<body bgcolor=");
        text = new String(""  + CommonStrings.ALL_PAGES_BG_COLOR[javaraid.getOEM_ID()]);
        outBuffer.append (text);
        outBuffer.append (">");

            String errors = javaraid.getOperationsManager().getErrorsString();

            // The text is appended as it is, so any markup in it renders; an empty string prints
            // nothing rather than the notice, which only a null triggers.
            if (errors != null) {
                errors = new String(""  + errors);
                outBuffer.append (errors);
            }
            else {
                  outBuffer.append ( "<font color = red size =5>" );
                  outBuffer.append ( "No Errors found " );
                  outBuffer.append ( "</font>" );
            }

       outBuffer.append ("</body>");
       outBuffer.append ("</html>");
    }
}
