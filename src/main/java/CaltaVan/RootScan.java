/*
 * Writes a two-row frameset page whose title combines the product name and server version chosen
 * by the OEM ID. The upper frame loads Scan.jsp and the lower one loads Scan1.jsp. Each URL
 * carries a random query value and is passed through encodeURL. No page sequence check is made
 * here.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.DisplayStrings;

import unnamed.JavaRAID;

public class RootScan implements AMIServletInterface
{
    private String text       = null;
    private JavaRAID javaraid = null;

    public RootScan()
    {
        super();
    }

    public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
    {
        javaraid = response.getJavaRAIDObject();
        outBuffer.append("<html>");
        outBuffer.append("<head>");
        outBuffer.append("<TITLE>");
        outBuffer.append("  ");
        text = String.valueOf(DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()]);
        outBuffer.append(text);
        text = String.valueOf(DisplayStrings.SERVER_VERSION[JavaRAID.getOEM_ID()]);
        outBuffer.append(text);
        outBuffer.append(" ");
        outBuffer.append("</TITLE>");
        outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
        outBuffer.append("</HEAD>");

        // Each URL gets its own getNextRandom call. The Expires value of 0 above already marks
        // this page itself as stale.
        String scanstr = response.encodeURL("Scan.jsp?random="+(JavaRAID.getNextRandom()));

        String udestr = response.encodeURL("Scan1.jsp?random="+(JavaRAID.getNextRandom()));

        // The first frame takes 99% of the height and the second frame gets the rest. The frame
        // names monitorFrame and scanFrame are what link TARGET attributes can refer to.
        outBuffer.append("<FRAMESET ROWS=\"99%,*\" border=\"0\" framespacing=\"0\" frameborder=\"no\">");
        outBuffer.append("	");
        outBuffer.append("<FRAME SRC=\"");

        text = String.valueOf(scanstr);
        outBuffer.append(text);
        outBuffer.append("\" name=\"monitorFrame\">");
        outBuffer.append("	");
        outBuffer.append("<FRAME SRC=\"");

        text = String.valueOf(udestr);
        outBuffer.append(text);
        outBuffer.append("\" name=\"scanFrame\">");
        outBuffer.append("</FRAMESET>");
        outBuffer.append("</html>");
    }
}
