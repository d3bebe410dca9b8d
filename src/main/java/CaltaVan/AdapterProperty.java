/*
 * Renders one HTML page into the caller's buffer showing an adapter's properties, its channel
 * termination values, its logical drives and a menu of operations. AMIService takes the JavaRAID
 * object from the response and writes the head with its client scripts. It then asks the page
 * enforcer whether page 7 may be shown; if not, it sets the current page to 1 and writes only a
 * script that sends the top window to the index page with an error flag. When the page is allowed,
 * the adapter property hash supplies the channel and logical drive counts that size the later
 * tables and loops. Drive rows come from a LogicalDriveManager built on the same JavaRAID object,
 * and the menu comes from the operations manager.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;
import java.util.Hashtable;

import pages.AdapterManager;
import pages.LogicalDriveManager;

import unnamed.JavaRAID;

/**
 * Displays the properties of Adapters.
 *
 */

public class AdapterProperty implements AMIServletInterface
{

  /**
   * Scratch holder for each value turned into text just before it is appended; it is overwritten
   * again and again, and no step reads it back except the append that follows.
   */
  private String fragment = null;
  /**
   * Set from the response at the start of every call, and every lookup after that (page enforcer,
   * operations manager, logical drives) goes through it.
   */
  private JavaRAID javaraid;

  /**
   * Writes the whole page into outBuffer instead of returning it, and both branches end with an
   * explicit return. The response must carry a JavaRAID object, or the first page enforcer call
   * throws a NullPointerException.
   */
  public void AMIService(RALMEFENRequest request,RALMEFENResponse response, StringBuffer outBuffer)
  {
    // This must run before anything else, because the enforcer check, the property lookups and the
    // logical drive manager all read this field.
    javaraid = response.getJavaRAIDObject();
    outBuffer.append("<html>");
    outBuffer.append("<head>");
    outBuffer.append("<TITLE>");
    outBuffer.append(" Adapter Property ");
    outBuffer.append("</TITLE>");
    // An Expires value of 0 asks the browser not to cache the page, so each load shows the
    // adapter's state as the server reads it.
    outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
    outBuffer.append("<STYLE TYPE='text/css'>");
    outBuffer.append("A:hover {color:#FF0000;}");
    outBuffer.append("</STYLE>");
    outBuffer.append("<SCRIPT language=\"Javascript\">");
    // mouseOn and mouseOff make the same assignment, setting the named image's source. Any hover
    // effect comes from the caller passing a different image source to each.
    outBuffer.append("function mouseOn(imageName,src){");
    outBuffer.append("\tdocument.images[imageName].src = src;");
    outBuffer.append("}");
    outBuffer.append("function mouseOff(imageName,src){");
    outBuffer.append("\tdocument.images[imageName].src = src;");
    outBuffer.append("}");
    outBuffer.append("function confirmOperation(messageStr){");
    outBuffer.append("    if(confirm(messageStr))");
    outBuffer.append("      return true;");
    outBuffer.append("    else");
    outBuffer.append("      return false;");
    outBuffer.append("}");
    outBuffer.append("function checkValue(){");
    outBuffer.append("  var rebuildRate = document.setRebuild.param1.value;");
    // These three appends join to read rebuildRate < 0 || rebuildRate > 100, so the boundary
    // values 0 and 100 are both accepted.
    outBuffer.append("  if ( rebuildRate ");
    outBuffer.append("< 0 || rebuildRate >");
    outBuffer.append(" 100)");
    outBuffer.append("  {");
    outBuffer.append("    alert(\"Rebuild Rate Should be between 0 and 100\");");
    outBuffer.append("    return false;");
    outBuffer.append("  }");
    outBuffer.append("}");
    outBuffer.append("</SCRIPT>");
    outBuffer.append("</HEAD>");



    // The page number given to the page enforcer. Both checks below and setCurrentPage use this
    // same value, so it must stay the same in all three places.
    int currentPage = 7;

    // Both conditions must hold to render. Because && short-circuits, the readiness check runs
    // only when CanDisplayPageNow returns true, and any false result falls through to the redirect
    // branch near the end.
    if( javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))
    {
      // Records 7 as the current page only after both checks pass. The redirect branch records 1
      // instead.
      javaraid.getPageEnforcer().setCurrentPage(currentPage);
      outBuffer.append("<body bgcolor=");
      // The background color is picked by indexing ALL_PAGES_BG_COLOR with the OEM id, so an id
      // outside that array's range throws ArrayIndexOutOfBoundsException before any body content
      // is written.
      fragment = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[
          JavaRAID.getOEM_ID()]);
      outBuffer.append(fragment);
      outBuffer.append(" alink=#0033FF link=#990033 vlink=#0033FF>");

      // Every value shown in the adapter and operations sections comes from this one hash, fetched
      // with the argument 1. That same literal is later sent as deviceType. A null result skips
      // all sections and writes "No properties found" instead.
      Hashtable hash = javaraid.getOperationsManager().getPropertyHash(1);

      if(hash != null ){

        outBuffer.append("<p>");
        outBuffer.append("<br>");

        outBuffer.append("<font color=#28628E size=\"4\">");
        outBuffer.append("   ");
        outBuffer.append("<B>");
        outBuffer.append(" Adapter No : ");
        // The cast picks String.valueOf(Object), so a missing device id prints the text "null"
        // instead of throwing.
        fragment = String.valueOf( (Integer) hash.get(AdapterManager.KEY_DEVICE_ID));
        outBuffer.append(fragment);
        outBuffer.append("</B>");
        outBuffer.append("</font>");
        outBuffer.append("<br>");
        outBuffer.append("</p>");
        // The properties table has nine columns. The heading cell's colspan of 9 matches the nine
        // column headings that follow and the nine value cells in the next row.
        outBuffer.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\">");
        outBuffer.append("\t\t");
        outBuffer.append("<tr>");
        outBuffer.append("            ");
        outBuffer.append("<td align=center colspan=\"9\" bgcolor=\"#7FA5C3\">");
        outBuffer.append("<!--img            src=\"images/property.gif\" border=\"1\" width=\"120\" height=\"36\"-->");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#ffffff\" size=4>");
        outBuffer.append("<b>");
        outBuffer.append("<I>");
        outBuffer.append("Properties");
        outBuffer.append("</i>");
        outBuffer.append("</b>");
        outBuffer.append("</font>");
        outBuffer.append("</td>");
        outBuffer.append("        ");
        outBuffer.append("</tr>");
        outBuffer.append("\t\t");
        outBuffer.append("<tr>");
        outBuffer.append("\t\t");
        outBuffer.append("<td align=center>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#28628E\" size=3>");
        outBuffer.append("<b>");
        outBuffer.append("Firmware Version");
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");
        outBuffer.append("\t\t");
        outBuffer.append("<td align=center >");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#28628E\">");
        outBuffer.append("<b>");
        outBuffer.append("BIOS Version");
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");
        outBuffer.append("\t\t");
        outBuffer.append("<td align=center>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#28628E\">");
        outBuffer.append("<b>");
        outBuffer.append("RAM Size");
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");
        outBuffer.append("\t\t");
        outBuffer.append("<td align=center>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#28628E\">");
        outBuffer.append("<b>");
        outBuffer.append("Initiator ID");
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");
        outBuffer.append("\t\t");
        outBuffer.append("<td align=center>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#28628E\">");
        outBuffer.append("<b>");
        outBuffer.append("Channels");
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");
        outBuffer.append("\t\t");
        outBuffer.append("<td align=center >");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#28628E\">");
        outBuffer.append("<b>");
        outBuffer.append("Logical Drives");
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");
        outBuffer.append("\t\t");
        outBuffer.append("<td align=center >");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#28628E\">");
        outBuffer.append("<b>");
        outBuffer.append("Rebuild Rate");
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");
        // for battery Status
        outBuffer.append("\t\t");
        outBuffer.append("<td align=center>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#28628E\">");
        outBuffer.append("<b>");
        outBuffer.append("Battery Status");
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t");
        outBuffer.append("</td>");

        outBuffer.append("\t\t");
        outBuffer.append("<td align=center>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#28628E\">");
        outBuffer.append("<b>");
        outBuffer.append("Max. Speed");
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");

        outBuffer.append("\t\t");
        outBuffer.append("</tr>");
        outBuffer.append("\t\t");
        outBuffer.append("<tr>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<td align=center>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#0000FF\" size=2>");
        outBuffer.append("<b>");
        outBuffer.append("\t\t\t");
        // The values row lists cells in the same order as the headings. Each value is cast to the
        // type this page expects, so a hash entry of another type throws ClassCastException.
        fragment = String.valueOf( ( (String) hash.get(AdapterManager.KEY_FIRMWARE_VERSION)));
        outBuffer.append(fragment);
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<td align=center >");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#0000FF\" size=2>");
        outBuffer.append("<b>");
        outBuffer.append("\t\t\t");
        fragment = String.valueOf( ( (String) hash.get(AdapterManager.KEY_BIOS_VERSION)));
        outBuffer.append(fragment);
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<td align=center>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#0000FF\" size=2>");
        outBuffer.append("<b>");
        outBuffer.append("\t\t\t");
        // The RAM size is printed as stored, with " MB" added after it, so a stored 64 shows as
        // "64 MB".
        fragment = String.valueOf( (Integer) hash.get(AdapterManager.KEY_RAM_SIZE));
        outBuffer.append(fragment);
        outBuffer.append(" MB");
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<td align=center >");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#0000FF\" size=2>");
        outBuffer.append("<b>");
        outBuffer.append("\t\t\t");
        fragment = String.valueOf( (Integer) hash.get(AdapterManager.KEY_INITIATOR_ID));
        outBuffer.append(fragment);
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");
        outBuffer.append("            ");
        outBuffer.append("<td align=center >");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#0000FF\" size=2>");
        outBuffer.append("<b>");
        outBuffer.append("\t\t\t");
        // Auto-unboxing means a missing channel count throws NullPointerException here. The value
        // sets the colspan of the termination heading and the bounds of both termination loops.
        int chanCount = 0;
        chanCount = ( (Integer) hash.get(AdapterManager.KEY_NO_OF_CHANNELS));
        outBuffer.append("\t\t\t");
        fragment = String.valueOf( (chanCount));
        outBuffer.append(fragment);
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<td align=center >");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#0000FF\" size=2>");
        outBuffer.append("<b>");
        outBuffer.append("\t\t\t");
        short ldCount = ((Integer) (hash.get(AdapterManager.KEY_NO_OF_LD))).shortValue();
        outBuffer.append("\t\t\t");
        fragment = String.valueOf( (ldCount));
        outBuffer.append(fragment);
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<td align=center>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#0000FF\" size=2>");
        outBuffer.append("<b>");
        outBuffer.append("                        ");
        fragment = String.valueOf( (Integer) hash.get(AdapterManager.KEY_REBUILD_RATE));
        outBuffer.append(fragment);
        // &#037; is the HTML character reference for the percent sign, so a rate of 30 shows as
        // "30 % ".
        outBuffer.append(" &#037; ");
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<td align=center >");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#0000FF\" size=2>");
        outBuffer.append("<b>");
        outBuffer.append("\t\t\t");
        fragment = String.valueOf( (hash.get(AdapterManager.KEY_BATTERY_STATUS)));
        outBuffer.append(fragment);
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");


        outBuffer.append("\t\t\t");
        outBuffer.append("<td align=center >");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#0000FF\" size=2>");
        outBuffer.append("<b>");
        outBuffer.append("\t\t\t");
        fragment = String.valueOf( (hash.get(AdapterManager.ADAPTER_SPEED)));
        outBuffer.append(fragment);
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");

        outBuffer.append("\t\t");
        outBuffer.append("</tr>");
        outBuffer.append("</table>");
        outBuffer.append("        ");
        outBuffer.append("<br>");

        //channel termination
        outBuffer.append("\t\t");
        // The heading spans chanCount columns, one for each channel cell written below. With a
        // count of 0 the header gets colspan=0, and the two rows below get no cells.
        outBuffer.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\">");
        outBuffer.append("\t\t");
        outBuffer.append("<tr>");
        outBuffer.append("            ");
        outBuffer.append("<td align=center bgcolor=\"#7FA5C3\" colspan=");
        fragment = String.valueOf( (chanCount));
        outBuffer.append(fragment);
        outBuffer.append(" >");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#FFFFFF\" size=4>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<b>");
        outBuffer.append("<I>");
        outBuffer.append("Channel Termination");
        outBuffer.append("</I>");
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");
        outBuffer.append("         ");
        outBuffer.append("</tr>");
        outBuffer.append("         ");
        outBuffer.append("<tr>");
        outBuffer.append("\t\t ");
        // Writes one heading for each channel, numbered from 0. With chanCount 2 this gives
        // "Channel 0" and "Channel 1".
        for (short i = 0; i < chanCount; i++) {
          outBuffer.append("\t\t\t\t");
          outBuffer.append("<td align=center>");
          outBuffer.append("\t\t\t\t");
          outBuffer.append("<font color=\"#28628E\" size=3>");
          outBuffer.append("\t\t\t\t");
          outBuffer.append("<b>");
          outBuffer.append("Channel ");
          fragment = String.valueOf( (i));
          outBuffer.append(fragment);
          outBuffer.append(" ");
          outBuffer.append("</b>");
          outBuffer.append("\t\t\t\t");
          outBuffer.append("</font>");
          outBuffer.append("\t\t\t\t");
          outBuffer.append("</td>");
          outBuffer.append("\t\t ");

        } //channel termination for loop

        outBuffer.append("\t\t ");
        outBuffer.append("</tr>");
        outBuffer.append("\t\t ");
        // loop to display the channel termination values

        outBuffer.append("<tr height=50>");
        //channel termination status
        outBuffer.append("\t\t ");
        for (short i = 0; i < chanCount; i++) {
          // Termination values sit under consecutive integer keys that start at
          // KEY_CHANNEL_TERMINATION. Channel 2, for example, is read from that base key plus 2. A
          // key the hash lacks shows as "null".
          Integer terminationKey = new Integer(AdapterManager.KEY_CHANNEL_TERMINATION.intValue() + i);
          outBuffer.append("\t\t\t    ");
          outBuffer.append("<td align=center>");
          outBuffer.append("\t\t\t\t");
          outBuffer.append("<font color=\"#0000ff\" size=2>");
          outBuffer.append("<b>");
          outBuffer.append("\t\t\t\t");
          fragment = String.valueOf( (hash.get(terminationKey)));
          outBuffer.append(fragment);
          outBuffer.append("</b>");
          outBuffer.append("\t\t\t\t");
          outBuffer.append("</font>");
          outBuffer.append("</td>");
          outBuffer.append("\t\t ");
        } //channel termination for loop
        outBuffer.append("\t\t ");
        outBuffer.append("</tr>");
        outBuffer.append("  \t\t");
        outBuffer.append("</table>");
        outBuffer.append("\t\t");
        outBuffer.append("<br>");
        //end of channel termination

        //checking whether the LD count is zero or not
  outBuffer.append("    ");
  outBuffer.append("<b>");
  outBuffer.append("\t");
  // A drive count of zero writes a one-cell table reading "No Logical Drives Found" instead of the
  // drive table.
  if (ldCount != 0) {
    outBuffer.append("    ");
    outBuffer.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\">");
    outBuffer.append("\t");
    outBuffer.append("<tr>");
    outBuffer.append("    \t");
    // The colspan of 8 matches the eight headings that follow (ID, State, RAID Level, Write
    // Policy, Read Policy, Cache Policy, Stripe Size, Size) and the eight cells in each drive row.
    outBuffer.append("<td align=center bgcolor=\"#7FA5C3\" colspan=8>");
    outBuffer.append("\t\t");
    outBuffer.append("<font color=\"#FFFFFF\" size=4>");

    outBuffer.append("\t\t");
    outBuffer.append("<b>");
    outBuffer.append("<i>");
    outBuffer.append("Logical Drives");
    outBuffer.append("</i>");
    outBuffer.append("</b>");

    outBuffer.append("\t\t");
    outBuffer.append("</font>");

    outBuffer.append("\t\t");
    outBuffer.append("</td>");
    outBuffer.append("    ");
    outBuffer.append("</tr>");
    outBuffer.append("    ");
    outBuffer.append("<tr>");
    outBuffer.append("\t");
    outBuffer.append("<td align=center >");
    outBuffer.append("   \t");
    outBuffer.append("<font size=3 color=\"#28628E\">");
    outBuffer.append("   \t");
    outBuffer.append("<b>");
    outBuffer.append("ID");
    outBuffer.append("</b>");
    outBuffer.append("   \t");
    outBuffer.append("</font>");
    outBuffer.append("\t");
    outBuffer.append("</td>");
    outBuffer.append("\t");
    outBuffer.append("<td align=center >");
    outBuffer.append("\t   \t");
    outBuffer.append("<font size=3 color=\"#28628E\">");
    outBuffer.append("\t   \t");
    outBuffer.append("<b>");
    outBuffer.append("State");
    outBuffer.append("</b>");
    outBuffer.append("\t   \t");
    outBuffer.append("</font>");
    outBuffer.append("\t");
    outBuffer.append("</td>");
    outBuffer.append("\t");
    outBuffer.append("<td align=center >");
    outBuffer.append("\t   \t");
    outBuffer.append("<font size=3 color=\"#28628E\">");
    outBuffer.append("\t   \t");
    outBuffer.append("<b>");
    outBuffer.append("RAID Level");
    outBuffer.append("</b>");
    outBuffer.append("\t   \t");
    outBuffer.append("</font>");
    outBuffer.append("\t");
    outBuffer.append("</td>");
    outBuffer.append("\t");
    outBuffer.append("<td align=center >");
    outBuffer.append("\t   \t");
    outBuffer.append("<font size=3 color=\"#28628E\">");
    outBuffer.append("\t   \t");
    outBuffer.append("<b>");
    outBuffer.append("Write Policy");
    outBuffer.append("</b>");
    outBuffer.append("\t   \t");
    outBuffer.append("</font>");
    outBuffer.append("\t");
    outBuffer.append("</td>");
    outBuffer.append("\t");
    outBuffer.append("<td align=center >");
    outBuffer.append("\t   \t");
    outBuffer.append("<font size=3 color=\"#28628E\">");
    outBuffer.append("\t   \t");
    outBuffer.append("<b>");
    outBuffer.append("Read Policy");
    outBuffer.append("</b>");
    outBuffer.append("\t   \t");
    outBuffer.append("</font>");
    outBuffer.append("\t");
    outBuffer.append("</td>");
    outBuffer.append("\t");
    outBuffer.append("<td align=center >");
    outBuffer.append("\t   \t");
    outBuffer.append("<font size=3 color=\"#28628E\">");
    outBuffer.append("\t   \t");
    outBuffer.append("<b>");
    outBuffer.append("Cache Policy");
    outBuffer.append("</b>");
    outBuffer.append("\t   \t");
    outBuffer.append("</font>");
    outBuffer.append("\t");
    outBuffer.append("</td>");
    outBuffer.append("\t");
    outBuffer.append("<td align=center>");
    outBuffer.append("\t   \t");
    outBuffer.append("<font size=3 color=\"#28628E\">");
    outBuffer.append("\t   \t");
    outBuffer.append("<b>");
    outBuffer.append("Stripe Size");
    outBuffer.append("</b>");
    outBuffer.append("\t   \t");
    outBuffer.append("</font>");
    outBuffer.append("\t");
    outBuffer.append("</td>");

    outBuffer.append("\t");
    outBuffer.append("<td align=center >");
    outBuffer.append("\t   \t");
    outBuffer.append("<font size=3 color=\"#28628E\">");
    outBuffer.append("\t   \t");
    outBuffer.append("<b>");
    outBuffer.append("Size");
    outBuffer.append("</b>");
    outBuffer.append("\t   \t");
    outBuffer.append("</font>");
    outBuffer.append("\t");
    outBuffer.append("</td>");

    outBuffer.append("    ");
    outBuffer.append("</tr>");
    outBuffer.append("    ");
    // Built on the same JavaRAID object as this page and queried once for each drive index in the
    // loop below.
    LogicalDriveManager ldManager= new LogicalDriveManager(javaraid);
    // Drive indexes run from 0 to ldCount minus 1, and each one is passed to both the adapter
    // lookup and getPropertyHash.
    for (short i = 0; i < ldCount; i++) {
       try{
        // The returned drive is discarded and any exception is swallowed, so a failure here never
        // stops the row from being rendered from propHash below.
        javaraid.getHTMLAdapter().getAdapter().getLogicalDrive(i);
       }catch(Exception e){
       }
      // A null result makes the first propHash.get below throw NullPointerException. Every cell in
      // this row is read from this hash.
      Hashtable propHash = ldManager.getPropertyHash(i);

      outBuffer.append("\t");
      outBuffer.append("<tr height=50>");
      outBuffer.append("\t");
      outBuffer.append("<td align=center>");
      outBuffer.append("\t\t\t\t");
      outBuffer.append("<font color=\"#0000FF\" size=2>");
      outBuffer.append("<b>");
      outBuffer.append(
          "                                ");
      fragment = String.valueOf(propHash.get(LogicalDriveManager.KEY_DEVICE_ID));
      outBuffer.append(fragment);
      outBuffer.append("                                ");
      outBuffer.append("</b>");
      outBuffer.append("\t");
      outBuffer.append("</font>");
      outBuffer.append("</td>");
      outBuffer.append("        ");
      outBuffer.append("<td align=center >");
      outBuffer.append("\t\t\t\t");
      outBuffer.append("<font color=\"#0000FF\" size=2>");
      outBuffer.append("\t\t\t        ");
      outBuffer.append("<b>");
      outBuffer.append("\t\t\t\t");
      fragment = String.valueOf(propHash.get( (LogicalDriveManager.KEY_TYPE_STATE)));
      outBuffer.append(fragment);
      outBuffer.append("</b>");
      outBuffer.append("\t\t\t\t");
      outBuffer.append("</font>");
      outBuffer.append("</td>");
      outBuffer.append(
          "\t ");
      outBuffer.append("<td align=center>");
      outBuffer.append("\t\t\t\t");
      outBuffer.append("<font color=\"#0000FF\" size=2>");
      outBuffer.append("\t\t\t\t");
      outBuffer.append("<b>");
      outBuffer.append("\t\t\t\t");
      fragment = String.valueOf(propHash.get( (LogicalDriveManager.KEY_TYPE_RAID_LEVEL)));
      outBuffer.append(fragment);
      outBuffer.append("</b>");
      outBuffer.append("\t\t\t\t");
      outBuffer.append("</font>");
      outBuffer.append("</td>");
      outBuffer.append("\t");
      outBuffer.append("<td align=center >");
      outBuffer.append("\t\t\t\t");
      outBuffer.append("<font color=\"#0000FF\" size=2>");
      outBuffer.append("\t\t\t\t");
      outBuffer.append("<b>");
      outBuffer.append(
          "                                ");
      String writePolicyStr = null;
      // The write policy is stored as a Byte: 0 shows "Write Back" and 4 shows "Write Thru". Any
      // other value leaves the string null, which prints as "null". A missing key throws
      // NullPointerException when byteValue is called.
      if (((Byte) propHash.get( (LogicalDriveManager.KEY_TYPE_WRITE_POLICY))).byteValue() == 0) {
        writePolicyStr = "Write Back";
      }
      else if (((Byte) propHash.get( (LogicalDriveManager.KEY_TYPE_WRITE_POLICY))).byteValue() == 4) {
        writePolicyStr = "Write Thru";
      }

      outBuffer.append("\t\t\t\t");
      fragment = String.valueOf(writePolicyStr);
      outBuffer.append(fragment);
      outBuffer.append("</b>");
      outBuffer.append("\t\t\t");
      outBuffer.append("</font>");
      outBuffer.append("</td>");
      outBuffer.append("\t\t");
      outBuffer.append("<td align=center >");
      outBuffer.append("\t\t\t");
      outBuffer.append("<font color=\"#0000FF\" size=2>");
      outBuffer.append("\t\t\t");
      String readPolicyStr = null;
      // The read policy Byte maps 0 to "Read Ahead", 1 to "No Read Ahead" and 2 to "Read
      // Adaptive". Other values print "null", as with the write policy.
      if (((Byte) propHash.get( (LogicalDriveManager.KEY_TYPE_READ_POLICY))).byteValue() == 0) {
        readPolicyStr = "Read Ahead";
      }
      else if (((Byte) propHash.get( (LogicalDriveManager.KEY_TYPE_READ_POLICY))).byteValue() == 1) {
        readPolicyStr = "No Read Ahead";
      }
      else if (((Byte) propHash.get( (LogicalDriveManager.KEY_TYPE_READ_POLICY))).byteValue() == 2) {
        readPolicyStr = "Read Adaptive";
      }

      outBuffer.append("<b>");
      outBuffer.append("\t\t\t");
      fragment = String.valueOf(readPolicyStr);
      outBuffer.append(fragment);
      outBuffer.append("</b>");
      outBuffer.append("\t\t\t");
      outBuffer.append("</font>");
      outBuffer.append("</td>");
      outBuffer.append("\t       ");
      outBuffer.append("<td align=center >");
      outBuffer.append("\t\t\t\t\t");
      outBuffer.append("<font color=\"#0000FF\" size=2>");
      outBuffer.append("\t\t\t\t\t");
      String cachePolicyStr = null;
      // The cache policy is tested with two separate ifs instead of else-if. Because 0 and 8
      // cannot both match, the result is the same: 0 gives "Cached I/O", 8 gives "Direct I/O", and
      // anything else gives "null".
      if (((Byte) propHash.get( (LogicalDriveManager.KEY_TYPE_CACHE_POLICY))).byteValue() == 0) {
        cachePolicyStr = "Cached I/O";
      }
      if (((Byte) propHash.get( (LogicalDriveManager.KEY_TYPE_CACHE_POLICY))).byteValue() == 8) {
        cachePolicyStr = "Direct I/O";
      }
      outBuffer.append("<b>");
      outBuffer.append("\t\t\t\t\t");
      fragment = String.valueOf(cachePolicyStr);
      outBuffer.append(fragment);
      outBuffer.append("</b>");
      outBuffer.append("\t\t\t\t\t");
      outBuffer.append("</font>");
      outBuffer.append("</td>");
      outBuffer.append("\t\t");
      outBuffer.append("<td align=center >");
      outBuffer.append("\t\t\t\t\t");
      outBuffer.append("<font color=\"#0000FF\" size=2>");
      outBuffer.append("\t\t\t                ");
      outBuffer.append("<b>");
      outBuffer.append("\t\t\t\t\t");
      fragment = String.valueOf(propHash.get( (LogicalDriveManager.KEY_TYPE_STRIPE_SIZE)));
      outBuffer.append(fragment);
      outBuffer.append("</b>");
      outBuffer.append("\t\t\t\t\t");
      outBuffer.append("</font>");
      outBuffer.append("</td>");
      outBuffer.append("                \t\t ");
      outBuffer.append("<td align=center >");
      outBuffer.append("\t\t\t\t\t");
      outBuffer.append("<font color=\"#0000FF\" size=2>");
      outBuffer.append("\t\t\t\t\t");
      outBuffer.append("<b>");
      outBuffer.append("\t\t\t\t\t");
      fragment = String.valueOf(propHash.get( (LogicalDriveManager.KEY_TYPE_SIZE)));
      outBuffer.append(fragment);
      outBuffer.append(" ");
      outBuffer.append("</b>");
      outBuffer.append("\t\t\t");
      outBuffer.append("</font>");
      outBuffer.append("</td>");
      outBuffer.append("\t");
      outBuffer.append("</tr>");
      outBuffer.append("\t");

    }
    outBuffer.append("    ");
    outBuffer.append("</table>");
    outBuffer.append("\t");
  }
  else {
    //displays no logical drives found
    outBuffer.append("\t\t");
    // This single-column table keeps the Logical Drives heading in the same place when the adapter
    // reports no drives.
    outBuffer.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\">");
    outBuffer.append("\t\t");
    outBuffer.append("<tr>");
    outBuffer.append("    \t\t");
    outBuffer.append("<td align=center bgcolor=\"#7FA5C3\">");
    outBuffer.append("\t\t\t");
    outBuffer.append("<font color=\"#FFFFFF\" size=4>");
    outBuffer.append("\t\t\t");
    outBuffer.append("<b>");
    outBuffer.append("<i>");
    outBuffer.append("Logical Drives");
    outBuffer.append("</i>");
    outBuffer.append("</b>");
    outBuffer.append("\t\t\t");
    outBuffer.append("</font>");
    outBuffer.append("\t\t\t");
    outBuffer.append("</td>");
    outBuffer.append("\t    ");
    outBuffer.append("</tr>");
    outBuffer.append("\t\t");
    outBuffer.append("<tr>");
    outBuffer.append("\t\t");
    outBuffer.append("<td align=center>");
    outBuffer.append("\t\t\t");
    outBuffer.append("<font color=\"#0000ff\" size=2>");
    outBuffer.append("\t\t\t");
    outBuffer.append("<b>");
    outBuffer.append("No Logical Drives Found");
    outBuffer.append("</b>");
    outBuffer.append("\t\t\t");
    outBuffer.append("</font>");
    outBuffer.append("\t\t\t");
    outBuffer.append("</td>");
    outBuffer.append("\t\t");
    outBuffer.append("</tr>");
    outBuffer.append("        ");
    outBuffer.append("</table>");
    outBuffer.append("\t");

  }
  outBuffer.append("<br>");

    // The outer bordered table wraps an inner borderless table whose th header reads Operations.
    // Each menu entry then becomes one row of the inner table.
    outBuffer.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" align=center>");

    outBuffer.append("<tr>");

    outBuffer.append("<td>");
    outBuffer.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" align=center>");
    outBuffer.append("<th align=center bgcolor=\"#7FA5C3\">");
    outBuffer.append("<font color=\"#ffffff\" size=4>");
    outBuffer.append("<b>");
    outBuffer.append("<I>");
    outBuffer.append("Operations");
    outBuffer.append("</i>");
    outBuffer.append("</b>");
    outBuffer.append("</font>");
    outBuffer.append("</th>");

    // Auto-unboxing means a missing device id throws NullPointerException here. The id is passed
    // with device type 1 and this page's name to fetch the menu for this adapter.
    int deviceID = ( (Integer) hash.get(AdapterManager.KEY_DEVICE_ID)).intValue();
    ArrayList al = javaraid.getOperationsManager().getMenuList(1,
                                                               deviceID, "AdapterProperty.jsp");
    String hrefstr = "";
    String hrefStr = "";

    // A null or empty list writes no menu rows. The inner and outer tables are still closed below.
    if ( (al != null) && (al.size() != 0)) {
      // The loop starts at index 1 and stops before the last index, so the first and last entries
      // are never rendered. A list of size 5 renders entries 1, 2 and 3, and a list of size 2
      // renders none.
      for (int i = 1; i < al.size() - 1; i++) {
        // As read below, each entry holds the label at index 0, the target page at 1 and the
        // link's TARGET at 2. An optional confirmation message sits at index 3.
        ArrayList alsec = (ArrayList) al.get(i);
        // This string adds a random query value. It is used only for the setrbld.jsp test, and the
        // links in the else branch are built from the bare page at index 1.
        hrefstr = (String.valueOf( String.valueOf(alsec.get(1))
                    +
                    "?random="
                    +
                    JavaRAID.getNextRandom()));
        hrefstr = response.encodeURL(hrefstr);
        outBuffer.append("<tr>");
        outBuffer.append("<td>");
        // The entry whose page contains setrbld.jsp is written as an inline form instead of a
        // link. It keeps the same row-and-cell layout as the links.
        if (hrefstr.indexOf("setrbld.jsp") != -1) {
          outBuffer.append("<br>");
          // The form name setRebuild and the field name param1 must match what checkValue reads,
          // or the client-side range check fails to find the field.
          outBuffer.append("<form name=\"setRebuild\" action=");
          fragment = String.valueOf(
              response.encodeURL("FireOperations.jsp"));
          outBuffer.append(fragment);
          outBuffer.append(" method=\"post\" onSubmit=\"return checkValue()\">");
          outBuffer.append("<font color=\"#990033\">");
          outBuffer.append("<b>");
          outBuffer.append("Set Rebuild Rate : &nbsp;");
          outBuffer.append("</b>");
          outBuffer.append("</font>");

          // The hidden fields post the successPage and errorPage values, deviceType 1, the
          // adapter's deviceId, deviceOper 4 and a RANDOM value to FireOperations.jsp, along with
          // the entered param1.
          outBuffer.append("<input type=hidden name=\"");
          fragment = new String("successPage");
          outBuffer.append(fragment);
          outBuffer.append("\" value=\"");
          fragment = new String("AdapterProperty.jsp");
          outBuffer.append(fragment);
          outBuffer.append("\" >");
          outBuffer.append("</input>");

          // The error link contains spaces and a query string, and it is passed through
          // JavaRAID.encode before being placed inside the quoted value attribute.
          String errorLink = "error.jsp?forward=AdapterProperty.jsp&msg=Set Rebuild Rate Failed";
          String errorURL = JavaRAID.encode(errorLink);

          outBuffer.append("<input type=hidden name=\"");
          fragment = new String("errorPage");
          outBuffer.append(fragment);
          outBuffer.append("\" value=\"");
          fragment = String.valueOf(
              errorURL);
          outBuffer.append(fragment);
          outBuffer.append("\" >");
          outBuffer.append("</input>");

          outBuffer.append("<input type=hidden name=\"");
          fragment = new String("deviceType");
          outBuffer.append(fragment);
          outBuffer.append("\" value=");
          fragment = new String("1");
          outBuffer.append(fragment);
          outBuffer.append(" >");
          outBuffer.append("</input>");

          outBuffer.append("<input type=hidden name=\"");
          fragment = new String("deviceId");
          outBuffer.append(fragment);
          outBuffer.append("\" value=");
          // Uses the same device id key as the heading and the menu lookup, so the posted id
          // matches the adapter shown on this page.
          fragment = new String("" + ( (Integer) hash.get(AdapterManager.KEY_DEVICE_ID)));
          outBuffer.append(fragment);
          outBuffer.append(" >");
          outBuffer.append("</input>");

          outBuffer.append("<input type=hidden name=\"");
          fragment = new String("deviceOper");
          outBuffer.append(fragment);
          outBuffer.append("\" value=");
          fragment = new String("4");
          outBuffer.append(fragment);
          outBuffer.append(" >");
          outBuffer.append("</input>");

          // JavaRAID.getNextRandom is called again on each render, so every form written carries
          // its own RANDOM value.
          outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
          fragment = String.valueOf(JavaRAID.getNextRandom());
          outBuffer.append(fragment);
          outBuffer.append(">");

          // The text box is filled with the current rebuild rate from the same hash key as the
          // table cell, so an unchanged submit posts the existing value.
          outBuffer.append("<input type=text name=\"param1\" size=5 value=\"");
          fragment = String.valueOf( (Integer) hash.get(AdapterManager.KEY_REBUILD_RATE));
          outBuffer.append(fragment);
          outBuffer.append("\">");
          outBuffer.append("</input>");

          outBuffer.append("(0%-100%)");

          outBuffer.append("<input type=submit name=Submit value=Submit>");
          outBuffer.append("</input>");
          outBuffer.append("</form>");
        }
        else {
          hrefStr = response.encodeURL((String) alsec.get(1));
          outBuffer.append("     \t");
          outBuffer.append("<br>");
          outBuffer.append("\t\t ");
          outBuffer.append("<a href=\"");
          fragment = String.valueOf(hrefStr);
          outBuffer.append(fragment);
          outBuffer.append("\" TARGET=\"");
          fragment = String.valueOf(alsec.
              get(2));
          outBuffer.append(fragment);
          outBuffer.append("\"\t \t     ");
          // A confirmation prompt is added only when the entry has exactly four elements. Its
          // onClick then returns confirmOperation's result, using the message at index 3.
          if (alsec.size() == 4) {
            outBuffer.append(" \t\t\tonClick=\"return confirmOperation('");
            fragment = String.valueOf(alsec.
                get(3));
            outBuffer.append(fragment);
            outBuffer.append("')\" ");
          }
          outBuffer.append(" \t  \t  >");
          outBuffer.append("        ");
          outBuffer.append("<font>");
          outBuffer.append("<b>");
          fragment = String.valueOf(alsec.
              get(0));
          outBuffer.append(fragment);
          outBuffer.append("</b>");
          outBuffer.append("</font>");
          outBuffer.append("\t");
          outBuffer.append("</a>");
          outBuffer.append("\t");
        }

        outBuffer.append("</td>");
        outBuffer.append("</tr>");
      }

    }
    outBuffer.append("</table>");
    outBuffer.append("</td>");
    outBuffer.append("</tr>");
    outBuffer.append("</table>");

  }
  else {
    // This branch runs when the property hash is null. The body and html closing tags below are
    // still written.
    outBuffer.append("<font color = red size =5>");
    outBuffer.append("No properties found ");
    outBuffer.append("</font>");
  }
  outBuffer.append("</body>");
  outBuffer.append("</html>");
  return;
}
else { //current page enforcer not set properly i.e this page cannot be refreshed or directly called without context

  // Resets the enforcer to page 1 and writes no body. The script sends the top window to the index
  // page with error=yes, so the whole frameset is replaced, not just this frame.
  javaraid.getPageEnforcer().setCurrentPage(1);
  outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
  fragment = response.encodeURL(
      "index.jsp?error=yes");
  outBuffer.append("top.location.href = \"");
  outBuffer.append(fragment);
  outBuffer.append("\";");
  outBuffer.append("</SCRIPT>");
  outBuffer.append("</HTML>");
  return;

}
}}
