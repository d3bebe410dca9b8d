/*
 * Renders one step of a RAID configuration wizard as a single HTML page, appended to the caller's
 * StringBuffer. AMIService takes the JavaRAID object from the response and writes a head holding
 * four JavaScript helpers. It then asks the page enforcer whether page 26 may be shown and whether
 * its objects are ready. If both checks pass, it marks page 26 current, reads the logical-drive
 * hash from the IDE configuration manager, and builds a form of select lists, a size field and a
 * table of allowed RAID levels whose hidden fields feed the size scripts. Otherwise it resets the
 * enforcer to page 1 and writes a script that sends the top window to the index page with an error
 * flag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonConstants;
import CommonClasses.DisplayStrings;

import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.JavaRAID;

/**
 * Servlet-style page handler: the framework calls AMIService with a request, a response and the
 * buffer that receives the finished HTML.
 */
public class IDEConfLDDef implements AMIServletInterface{

    /**
     * Scratch holder for each dynamic piece (field names, encoded URLs, numbers) just before it is
     * appended; its value between calls means nothing.
     */
    private String text = null;
    /**
     * Assigned from the response at the start of every AMIService call and read by the rest of
     * that call, including the page enforcer checks.
     */
    private JavaRAID javaraid;

    /**
     * Nothing to set up here; all per-request state comes from the response inside AMIService.
     */
    public IDEConfLDDef(){
    }

    /**
     * Builds the whole page in outBuffer and returns nothing. The request argument is not read.
     * Both paths end in an explicit return, so the redirect script is only appended when the page
     * checks fail.
     */
    public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer){
          
        // Must run before any page enforcer or configuration manager call below, all of which go
        // through this object.
        javaraid = response.getJavaRAIDObject();
        
        outBuffer.append( "<html>");
        outBuffer.append( "<head>");
        outBuffer.append( "<TITLE>");
              outBuffer.append( " Configuration Wizard " );
        outBuffer.append( "</TITLE>");
        // An Expires value of 0 asks the browser not to reuse a cached copy, so the wizard is
        // rebuilt from the current configuration each time.
        outBuffer.append( "<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">" );
        outBuffer.append( "<STYLE TYPE='text/css'>" );
              outBuffer.append( "A:hover {color:#FF0000;}" );
        outBuffer.append( "</STYLE>" );
        outBuffer.append( "<script language=\"javascript\">" );
         // checkSize is the form's onSubmit handler. Returning false cancels the post, so a zero
         // size never reaches FireOperations.jsp. Under JavaScript's loose equality an empty field
         // also compares equal to 0 and is blocked.
         outBuffer.append( "function checkSize(){" );
        outBuffer.append( "    if(document.form1.");
              // This name must match the size input written further down, which also uses
              // "param7", or the check and the size scripts would read a missing field.
              text = new String("param7");

               outBuffer.append( text );
          outBuffer.append( ".value == 0)\t{");
              outBuffer.append( "\t\talert('" );
                   text = new String("Cannot create Logical Drive with size 0.");

               outBuffer.append( text );
          outBuffer.append( "');");
              outBuffer.append( "\t\treturn false;" );
        outBuffer.append( "\t}" );
        outBuffer.append( "\treturn true;" );
        outBuffer.append( "}" );
        // loadFrame runs from the body's onLoad and points a sibling frame named lddisp_frame at
        // IDENewLDConfig.jsp, so this page only works inside a frameset that has such a frame.
        outBuffer.append( "function loadFrame(){" );
        outBuffer.append( "    parent.lddisp_frame.location = '");
              text = String.valueOf(response.encodeURL("IDENewLDConfig.jsp"));

               outBuffer.append( text );
          outBuffer.append( "';" );
          outBuffer.append( "}" );
          outBuffer.append( "function setSize(){" );

          // setSize runs when the RAID level changes. The selected option's index i picks the
          // hidden field defaultNoSpan<i>. This works because the options and the hidden fields
          // are both written in raidLevelList order with the same index, so choosing the third
          // option loads defaultNoSpan2 into param7.
          outBuffer.append( "    var index = document.form1.param1.selectedIndex;" );
          outBuffer.append( "    input = eval(\"document.form1.defaultNoSpan\" + index + \".value\");" );
          outBuffer.append( "    document.form1.param7.value = input;" );

          outBuffer.append( "}");

          // setSizeSpan runs when the Span list changes. Index 1 is the Enable option, which
          // exists only when spanning is possible, so the script then reads defaultSpan<i> instead
          // of defaultNoSpan<i> for the current RAID level.
          outBuffer.append( "function setSizeSpan(){" );
          outBuffer.append( "  var index = document.form1.param1.selectedIndex;" );

          outBuffer.append( "  if( document.form1.param6.selectedIndex == 1){" );
          outBuffer.append( "      input = eval(\"document.form1.defaultSpan\" + index + \".value\");" );
          outBuffer.append( "  }" );
          outBuffer.append( "  else{" );
          outBuffer.append( "      input = eval(\"document.form1.defaultNoSpan\" + index + \".value\");" );
          outBuffer.append( "  }" );
          outBuffer.append( "  document.form1.param7.value = input;" );

          outBuffer.append( "}" );
          outBuffer.append( "</script>" );
            outBuffer.append( "</HEAD>" );
        javaraid.getPageEnforcer();
        // The same page number is used for both enforcer checks and for setCurrentPage below, so
        // all three must change together.
        int currentPage = 26;

        // Both conditions must hold. If the page is out of sequence or its objects are not ready,
        // control skips the whole form and falls through to the redirect at the end of the method.
        if (javaraid.getPageEnforcer().CanDisplayPageNow(
                currentPage) == true &&

                (javaraid.getPageEnforcer().areObjectsReadyForPage( currentPage ) == true) ) {
            // Records this page as current before any body output, so the enforcer's next check
            // sees this step as reached.
            javaraid.getPageEnforcer().setCurrentPage(currentPage);

            outBuffer.append( "<body  onLoad=\"loadFrame()\">" );
            outBuffer.append( " " );

            outBuffer.append( "<CENTER>" );

            // The form posts to the encoded FireOperations.jsp URL. Because onSubmit returns
            // checkSize(), a false result stops the post in the browser.
            outBuffer.append( "<form method=post action=");
                text = String.valueOf(response.encodeURL("FireOperations.jsp"));

                outBuffer.append( text );
          outBuffer.append( " name=form1 onSubmit=\"return checkSize()\">" );
            outBuffer.append( "<TABLE WIDTH=100%>" );
              outBuffer.append( " " );
              outBuffer.append( "<TR>" );
                outBuffer.append( "<TD ALIGN=\"LEFT\" WIDTH=35%>" );
                  outBuffer.append( "<IMG SRC=\"images/wiz.gif\" BORDER=\"1\">" );
                    outBuffer.append( "<FONT COLOR=\"black\" size=4>" );
                    outBuffer.append( "<B>" );
                outBuffer.append( "Logical drive definition" );
                    outBuffer.append( "</FONT>" );
                  outBuffer.append( "</TD>" );
              outBuffer.append( "</TR>" );

              outBuffer.append( "<tr>" );
               outBuffer.append( "<td>" );
                  outBuffer.append( "<FONT COLOR=black>" );
                    outBuffer.append( "<B>" );
               outBuffer.append( "Please See below for Possible Raid Levels" );
                    outBuffer.append( "</B>" );
                    outBuffer.append( "</FONT>" );

               outBuffer.append( "</td>" );
              outBuffer.append( "</tr>" );

              outBuffer.append( " " );
            outBuffer.append( "</TABLE>" );
            // The hash supplies every choice on the page: RAID levels, stripe sizes, the three
            // policies with their defaults, and whether spanning is possible.
            Hashtable ldHash = javaraid.getIDEConfigurationManager().getLDHash();
            // Each element is itself a list: index 0 holds the RAID level as an Integer, index 1
            // the size without spanning, and an optional index 2 the size with spanning. A list of
            // size 2 means the level cannot span.
            ArrayList raidLevelList =  (ArrayList)ldHash.get(CommonConstants.KEY_RAID_LEVEL);
            // Stays 0 when the list is empty, but it is only written into the size field inside
            // the non-empty branch below.
            long defaultSize = 0;
            // With no possible RAID level, none of the form fields are written. Only the rule and
            // the "No more RAID Config is possible" message follow.
            if (raidLevelList.size() != 0){

                outBuffer.append( "<TABLE WIDTH=100% BORDER=\"1\" cellpadding=0 cellspacing=0>" );
                     outBuffer.append( "<TR>" );
                        outBuffer.append( "<TD COLSPAN=\"2\" BGCOLOR=\"#28628E\" ALIGN=\"LEFT\">" );
                outBuffer.append( " " );
                        outBuffer.append( "<B>" );
                        outBuffer.append( "<FONT COLOR=white>" );
                outBuffer.append( "Logical Drive" );
                        outBuffer.append( "</FONT>" );
                        outBuffer.append( "</B>" );
            outBuffer.append( "</TD>" );
                    outBuffer.append( "</TR>" );
                    outBuffer.append( "<TR>" );
                outBuffer.append( " " );
                    outBuffer.append( "<TD WIDTH=17%  ALIGN=\"LEFT\">" );
                    outBuffer.append( "<FONT color=\"black\">" );
                    outBuffer.append( "<B>" );
                outBuffer.append( "RAID Level" );
                    outBuffer.append( "</B>" );
                    outBuffer.append( "</FONT>" );
                    outBuffer.append( "</TD>" );
                outBuffer.append( " " );
                    outBuffer.append( "<TD WIDTH=25%  ALIGN=\"LEFT\">" );
                    outBuffer.append( "<SELECT  NAME=\"");
                    text = new String("param1");

                outBuffer.append( text );
          outBuffer.append( "\" id=param1 onChange=\"setSize()\" >");

                    // Each option's value is the RAID level number itself, not the loop index, and
                    // its label is RAID_LEVEL_TEXT looked up by that number. For example, an entry
                    // whose level is 5 gives value 5 with the label at index 5 of that array.
                    for(int i =0; i < raidLevelList.size(); i++){

                        ArrayList particularList = (ArrayList)raidLevelList.get(i);
                        int raidLevel = ((Integer)particularList.get(0)).intValue();
                        // No option is marked selected, so the browser shows the first one. Taking
                        // the default size from the first entry keeps the size field consistent
                        // with that initial choice.
                        if (i==0){
                            Long defSize = (Long)particularList.get(1);
                            defaultSize = defSize.longValue();
                        }

                        outBuffer.append( "<OPTION VALUE=");
                          text = String.valueOf(raidLevel);

                outBuffer.append( text );
          outBuffer.append( " >");
                        outBuffer.append( " " );
                        text = String.valueOf(DisplayStrings.RAID_LEVEL_TEXT[raidLevel]);

              outBuffer.append( text );
                    }
                    outBuffer.append( "</SELECT>" );
                outBuffer.append( " " );
                    outBuffer.append( "</TD>" );
                outBuffer.append( " " );
                    outBuffer.append( "</TR>" );
                    outBuffer.append( "<TR>" );
                outBuffer.append( " " );
                    outBuffer.append( "<TD ALIGN=\"LEFT\">" );
                    outBuffer.append( "<FONT COLOR=\"black\">" );
                    outBuffer.append( "<B>" );
                outBuffer.append( "Stripe Size" );
                    outBuffer.append( "</B>" );
                    outBuffer.append( "</FONT>" );
                    outBuffer.append( "</TD>" );
                outBuffer.append( " " );
                    outBuffer.append( "<TD ALIGN=\"LEFT\">" );
                    outBuffer.append( "<SELECT  NAME=");
                    text = new String("param2");

                outBuffer.append( text );
          outBuffer.append( " >") ;
                    // Unlike the RAID level list, the stripe size options carry the array index as
                    // their value, so the server receives a position in this array, not the size
                    // text.
                    String[] stripeSize = (String[])ldHash.get(CommonConstants.KEY_STRIPE_SIZE);

                    for (int i = 0; i < stripeSize.length ; i++){
                        // The option whose text equals the stored default is marked selected. For
                        // a three-element array whose second element equals the default, this
                        // writes OPTION VALUE=1 selected. String.equals returns false for a null
                        // default, so with no matching default no option is marked and the browser
                        // shows the first.
                        if (stripeSize[i].equals((String)(ldHash.get(CommonConstants.KEY_DEFAULT_STRIPE_SIZE)) )){
                            outBuffer.append( "  " );
                            outBuffer.append( "<OPTION VALUE=");
                            text = String.valueOf(i);

                             outBuffer.append( text );
          outBuffer.append( " selected >");
                            outBuffer.append( " " );
                            text = String.valueOf(stripeSize[i]);

              outBuffer.append( text );
                            outBuffer.append( "  " );
                        }
                        else{
                            outBuffer.append( "  " );
                            outBuffer.append( "<OPTION VALUE=");
                            text = String.valueOf(i);

                              outBuffer.append( text );
          outBuffer.append( " >");
                            outBuffer.append( " " );
                            text = String.valueOf(stripeSize[i]);

              outBuffer.append( text );
                        }
                    }
                    outBuffer.append( "</SELECT>" );
                outBuffer.append( " " );
                    outBuffer.append( "</TD>" );
                outBuffer.append( " " );
                    outBuffer.append( "</TR>" );

                    outBuffer.append( "<TR>" );
                outBuffer.append( " " );
                    outBuffer.append( "<TD ALIGN=\"LEFT\">" );
                    outBuffer.append( "<FONT COLOR=\"black\">" );
                    outBuffer.append( "<B>" );
                outBuffer.append( "Read Policy" );
                    outBuffer.append( "</B>" );
                    outBuffer.append( "</FONT>" );
                    outBuffer.append( "</TD>" );
                outBuffer.append( " " );
                    outBuffer.append( "<TD ALIGN=\"LEFT\">" );
                    outBuffer.append( "<SELECT  NAME=");
                    text = new String("param3");

                outBuffer.append( text );
          outBuffer.append( " >" );
                    // Same pattern as the stripe sizes: the option value is the index into the
                    // read policy array, and the entry equal to KEY_DEFAULT_READ_POLICY is
                    // preselected.
                    String[] readPolicy = (String[])ldHash.get(CommonConstants.KEY_READ_POLICY);

                    for (int i = 0; i < readPolicy.length ; i++){
                        if (readPolicy[i].equals((String)(ldHash.get(CommonConstants.KEY_DEFAULT_READ_POLICY)) )){

                            outBuffer.append( " " );
                            outBuffer.append( "<OPTION VALUE=");
                            text = String.valueOf(i);

                              outBuffer.append( text );
          outBuffer.append( " selected >");
                            outBuffer.append( " " );
                            text = String.valueOf(readPolicy[i]);

              outBuffer.append( text );
                            outBuffer.append( " " );
                        }
                        else{
                            outBuffer.append( "   " );
                            outBuffer.append( "<OPTION VALUE=");
                            text = String.valueOf(i);

                              outBuffer.append( text );
          outBuffer.append( " >");
                            outBuffer.append( " " );
                            text = String.valueOf(readPolicy[i]);

              outBuffer.append( text );
                        }
                    }
                    outBuffer.append( "</SELECT>" );
                outBuffer.append( "</TD>" );
                outBuffer.append( " " );
                    outBuffer.append( "</TR>" );
                    outBuffer.append( "<TR>" );
                outBuffer.append( " " );
                    outBuffer.append( "<TD ALIGN=\"LEFT\">" );
                    outBuffer.append( "<FONT COLOR=\"black\">" );
                    outBuffer.append( "<B>" );
                outBuffer.append( "Write Policy" );
                    outBuffer.append( "</B>" );
                    outBuffer.append( "</FONT>" );
                    outBuffer.append( "</TD>" );
                outBuffer.append( " " );
                    outBuffer.append( "<TD ALIGN=\"LEFT\">" );
                    outBuffer.append( "<SELECT  NAME=");
                    text = new String("param4");

                outBuffer.append( text );
          outBuffer.append( " >" );
                    // Same index-as-value scheme for write policies, with the default taken from
                    // KEY_DEFAULT_WRITE_POLICY.
                    String[] writePolicy = (String[])ldHash.get(CommonConstants.KEY_WRITE_POLICY);

                    for (int i = 0; i < writePolicy.length ; i++){
                        if (writePolicy[i].equals((String)(ldHash.get(CommonConstants.KEY_DEFAULT_WRITE_POLICY)) )){
                            outBuffer.append( " " );
                            outBuffer.append( "<OPTION VALUE=");
                            text = String.valueOf(i);

                              outBuffer.append( text );
          outBuffer.append( " selected >");
                            outBuffer.append( " " );
                            text = String.valueOf(writePolicy[i]);

              outBuffer.append( text );
                            outBuffer.append( "  " );
                        }
                        else{
                         outBuffer.append( "   " );
                            outBuffer.append( "<OPTION VALUE=");
                            text = String.valueOf(i);

                              outBuffer.append( text );
          outBuffer.append( " >");
                            outBuffer.append( " " );
                            text = String.valueOf(writePolicy[i]);

              outBuffer.append( text );
                        }
                    }

                    outBuffer.append( "</SELECT>" );
                outBuffer.append( "</TD>" );
                outBuffer.append( " " );
                    outBuffer.append( "</TR>" );
                    outBuffer.append( "<TR>" );
                outBuffer.append( " " );
                    outBuffer.append( "<TD ALIGN=\"LEFT\">" );
                    outBuffer.append( "<FONT COLOR=\"black\">" );
                    outBuffer.append( "<B>" );
                outBuffer.append( "Cache Policy" );
                    outBuffer.append( "</B>" );
                    outBuffer.append( "</FONT>" );
                    outBuffer.append( "</TD>" );
                outBuffer.append( " " );
                    outBuffer.append( "<TD ALIGN=\"LEFT\">" );
                    outBuffer.append( "<SELECT  NAME=");
                    text = new String("param5");

                outBuffer.append( text );
          outBuffer.append( " >" );
                    // Same index-as-value scheme for cache policies, with the default taken from
                    // KEY_DEFAULT_CACHE_POLICY.
                    String[] cachePolicy = (String[])ldHash.get(CommonConstants.KEY_CACHE_POLICY);

                    for (int i = 0; i < cachePolicy.length ; i++){
                        if (cachePolicy[i].equals((String)(ldHash.get(CommonConstants.KEY_DEFAULT_CACHE_POLICY)) )){
                            outBuffer.append( " " );
                             outBuffer.append( "<OPTION VALUE=");
                            text = String.valueOf(i);

                             outBuffer.append( text );
          outBuffer.append( " selected >");
                            outBuffer.append( " " );
                            text = String.valueOf(cachePolicy[i]);

              outBuffer.append( text );
                            outBuffer.append( "  " );
                        }
                        else{
                            outBuffer.append( "   " );
                            outBuffer.append( "<OPTION VALUE=");
                            text = String.valueOf(i);

                           outBuffer.append( text );
                            outBuffer.append( " >");
                            outBuffer.append( " " );
                            text = String.valueOf(cachePolicy[i]);

                    outBuffer.append( text );
                        }
                    }

                    outBuffer.append( "</SELECT>" );
                outBuffer.append( "</TD>" );
                    outBuffer.append( "</TR>" );
                    outBuffer.append( "<TR>" );
                outBuffer.append( " " );
                    outBuffer.append( "<TD ALIGN=\"LEFT\">" );
                    outBuffer.append( "<FONT COLOR=\"black\">" );
                    outBuffer.append( "<B>" );
                outBuffer.append( "Span" );
                    outBuffer.append( "</B>" );
                    outBuffer.append( "</FONT>" );
                    outBuffer.append( "</TD>" );
                outBuffer.append( " " );
                    outBuffer.append( "<TD ALIGN=\"LEFT\">" );
                    outBuffer.append( "<SELECT  NAME=\"");
                    text = new String("param6");

                outBuffer.append( text );
          // The onChange hook lets setSizeSpan swap the size field between the spanned and
          // unspanned default whenever this list changes.
          outBuffer.append( "\" onChange=\"setSizeSpan()\">");
                    Boolean spanPossible = (Boolean)(ldHash.get(CommonConstants.KEY_SPAN));
                    // Disable is always written first, so it is index 0 with value 0 and is the
                    // initial choice.
                    outBuffer.append( "<OPTION VALUE=");
                      text = new String("0");

                   outBuffer.append( text );
          outBuffer.append( " >");
                    outBuffer.append( "Disable" );


                    // Enable (index 1, value 1) is added only when the hash reports spanning as
                    // possible. That is the index setSizeSpan tests for.
                    if (spanPossible.booleanValue()){
                        outBuffer.append( "<OPTION VALUE=");
                         text = new String("1");

                    outBuffer.append( text );
          outBuffer.append( " >");
                        outBuffer.append( "Enable" );
                    }
                    outBuffer.append( "</SELECT>" );
                outBuffer.append( "</TD>" );
                outBuffer.append( "</TR>" );

                outBuffer.append( " " );
                  outBuffer.append( "<TR>" );
                outBuffer.append( " " );
                      outBuffer.append( "<TD ALIGN=\"LEFT\">" );
                      outBuffer.append( "<FONT COLOR=\"black\">" );
                      outBuffer.append( "<B>" );
                outBuffer.append( "Select Size " );
                      outBuffer.append( "</B>" );
                      outBuffer.append( "</FONT>" );
                  outBuffer.append( "<TD>" );
                      outBuffer.append( "<INPUT TYPE=\"text\" NAME=");

                     text = new String("param7");

                   outBuffer.append( text );
          outBuffer.append( " VALUE=");
                    // Prefills the size with the first RAID level's unspanned size, matching the
                    // initially shown level. For example, a first entry of 1000 gives VALUE=1000,
                    // which passes checkSize.
                    text = String.valueOf(defaultSize);

                  outBuffer.append( text );
          outBuffer.append( " NUMERIC SIZE=\"5\" MAXLENGTH=\"15\">" );

                      outBuffer.append( "<FONT COLOR=\"black\">" );
                      outBuffer.append( "<B>" );
                outBuffer.append( " MB " );
                      outBuffer.append( "</B>" );
                      outBuffer.append( "</FONT>" );
                  outBuffer.append( "</TD>" );
                outBuffer.append( " " );
                  outBuffer.append( "</TR>" );
                   outBuffer.append( "<TR>" );
                outBuffer.append( " " );
                    outBuffer.append( "<TD COLSPAN=\"2\" BGCOLOR=\"#28628E\" ALIGN=\"CENTER\">" );
                    // The submit button's name and value are sent with the form as Submit=Accept.
                    outBuffer.append( "<INPUT TYPE=\"Submit\" NAME=");
                    text = new String("Submit");

                  outBuffer.append( text );
          outBuffer.append( " VALUE=");
                    text = new String("Accept");

                  outBuffer.append( text );
          outBuffer.append( " >" );
                  outBuffer.append( "<INPUT TYPE=\"Reset\" NAME=\"\" VALUE=\"Reset\">" );
                    outBuffer.append( "</TD>" );
                outBuffer.append( " " );
                    outBuffer.append( "</TR>" );
                outBuffer.append( " " );
                outBuffer.append( "</TABLE>" );
            }
            // The rule is written whether or not any RAID level is possible, separating the form
            // from the summary that follows.
            outBuffer.append( "<hr>" );

            // Chooses between the "no configuration possible" message and the header row of the
            // allowed-levels table. The loop below then adds zero or more rows.
            int numPossibleRaid = raidLevelList.size();
            if (numPossibleRaid ==0){
                    outBuffer.append( "<h3>" );
                    outBuffer.append( "<font color=\"black\">" );
                outBuffer.append( "No more RAID Config is possible" );
                outBuffer.append( "</font>" );
                    outBuffer.append( "</h3>" );
            }
            else{
                outBuffer.append( "<h3>" );
                outBuffer.append( "<font color=\"black\">" );
                outBuffer.append( " Allowed RAID Levels " );
                outBuffer.append( "</font>" );
                outBuffer.append( "</h3>" );

                    outBuffer.append( "<table border=1 cellpadding=0 cellspacing=0>" );
                outBuffer.append( "<tr bgcolor=\"#28628E\">" );

                    outBuffer.append( "<td align=center>" );
                outBuffer.append( "<FONT COLOR=white>" );
                outBuffer.append( "<B>" );
                outBuffer.append( " RAID Level " );
                outBuffer.append( "</B>" );
                outBuffer.append( "</FONT>" );

                    outBuffer.append( "</td>" );
                    outBuffer.append( "<td align=center>" );
                outBuffer.append( "<FONT COLOR=white>" );
                outBuffer.append( "<B>" );
                outBuffer.append( "Size Without Spanning " );
                outBuffer.append( "</B>" );
                outBuffer.append( "</FONT>" );

                outBuffer.append( "</td>" );
                    outBuffer.append( "<td align=center>" );
                outBuffer.append( "<FONT COLOR=white>" );
                outBuffer.append( "<B>" );
                outBuffer.append( "Size With Spanning " );
                outBuffer.append( "</B>" );

                    outBuffer.append( "</FONT>" );
                outBuffer.append( "</td>" );
                outBuffer.append( "</tr>" );
            }
            // One row per allowed RAID level, with hidden default sizes read by setSize()/setSizeSpan()
            for ( int i=0; i < raidLevelList.size(); i++ ){

                ArrayList particularList = (ArrayList)raidLevelList.get(i);
                // The label uses the same RAID_LEVEL_TEXT lookup as the select options, so each
                // row reads the same as its option above.
                String raidLevelText = DisplayStrings.RAID_LEVEL_TEXT[((Integer)particularList.get(0)).intValue()];

                outBuffer.append( "<tr>" );
                outBuffer.append( "<td align=center>" );
                outBuffer.append( "<FONT COLOR=blue size=2>" );
                outBuffer.append( "<B>" );
                text = String.valueOf(raidLevelText);

                outBuffer.append( text );
          outBuffer.append( " " );
                outBuffer.append( "</B>" );
                outBuffer.append( "</FONT>" );
                outBuffer.append( "</td>" );
                outBuffer.append( "<td align=center>" );
                outBuffer.append( "<FONT COLOR=blue size=2>" );
                outBuffer.append( "<B>" );
                outBuffer.append( " " );
                // The unspanned size is shown as text and also copied into hidden field
                // defaultNoSpan<i>. The index i ties it to the option at the same position in
                // param1.
                text = String.valueOf(particularList.get(1));

                outBuffer.append( text );
          outBuffer.append( "&nbsp;MB " );
                outBuffer.append( "</B>" );
                outBuffer.append( "</FONT>" );
                outBuffer.append( "<input type=hidden name=\"defaultNoSpan" );
                text = String.valueOf(i);

                outBuffer.append( text );
          outBuffer.append( "\" value=\"" );
                text = String.valueOf(particularList.get(1));

                outBuffer.append( text );
          outBuffer.append( "\" >" );
                outBuffer.append( "</td>" );
                outBuffer.append( "<td align=center>" );
                // A two-element entry has no spanned size, so only a note is shown and no
                // defaultSpan<i> field is written for that row.
                if (particularList.size() == 2){
                    outBuffer.append( "<FONT COLOR=blue size=2>" );
                    outBuffer.append( "<B>" );
                    outBuffer.append( "Spanning Not Possible" );
                    outBuffer.append( "</B>" );
                    outBuffer.append( "</FONT>" );

                }
                else{
                    outBuffer.append( "<FONT COLOR=blue size=2>" );
                    outBuffer.append( "<B>" );
                    // Element 2 is the spanned size. It is shown in the third column and stored in
                    // defaultSpan<i> for setSizeSpan to load when Enable is chosen.
                    text = String.valueOf(particularList.get(2));

                  outBuffer.append( text );
          outBuffer.append( "&nbsp;MB " );
                    outBuffer.append( "</B>" );
                    outBuffer.append( "</FONT>" );
                    outBuffer.append( "<input type=hidden name=\"defaultSpan" );
                    text = String.valueOf(i);

                      outBuffer.append( text );
          outBuffer.append( "\" value=\"" );
                    text = String.valueOf(particularList.get(2));

                      outBuffer.append( text );
          outBuffer.append( "\" >" );
                }

                outBuffer.append( "</td>" );
                outBuffer.append( "</tr>" );
            }

            outBuffer.append( "</table>" );

            outBuffer.append( "<TABLE WIDTH=100% BORDER=\"0\">" );
              outBuffer.append( "<TR>" );
              outBuffer.append( " " );
              outBuffer.append( "<TD ALIGN=\"RIGHT\">" );

                // deviceType, deviceId and random travel with the form to FireOperations.jsp as
                // hidden fields. The first two are fixed here, whatever the selections.
                outBuffer.append( "<INPUT TYPE=\"hidden\" NAME=" );
                text = new String("deviceType");

             outBuffer.append( text );
          outBuffer.append( " VALUE=");
                text = new String("4");

            outBuffer.append( text );
          outBuffer.append( " >" );
                outBuffer.append( "<INPUT TYPE=\"hidden\" NAME=" );
                text = new String("deviceId");

             outBuffer.append( text );
          outBuffer.append( " VALUE=");
                text = new String("2");

            outBuffer.append( text );
          outBuffer.append( ">" );
                outBuffer.append( "<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
              // A fresh value from JavaRAID.getNextRandom() is written on each render of this
              // page.
              text = String.valueOf(JavaRAID.getNextRandom());

               outBuffer.append( text );
          outBuffer.append( "\" >" );


              outBuffer.append( "</TD>" );
              outBuffer.append( " " );
              outBuffer.append( "</TR>" );
            outBuffer.append( "</TABLE>" );

            outBuffer.append( " " );
            outBuffer.append( "<BR>" );

          outBuffer.append( "</form>" );
              outBuffer.append( "</CENTER>" );

          outBuffer.append( "</body>" );
            outBuffer.append( "</html>" );
          // Ends the call here so the redirect script after the if block is never appended to a
          // fully rendered page.
          return;
    }

    // Page may not be shown now: reset the sequence and send the browser back to the index page
    javaraid.getPageEnforcer().setCurrentPage(1);
    outBuffer.append( "<SCRIPT LANGUAGE=\"JavaScript\">");
    // The error=yes query flag tells index.jsp it was reached through this redirect.
    text = response.encodeURL("index.jsp?error=yes");
    // Sets top.location, not this frame's own, so the whole frameset is replaced and not just the
    // frame holding this page.
    outBuffer.append( "top.location.href = \"" + text + "\";");
    outBuffer.append( "</SCRIPT>");
      // The HTML head with its scripts was already written before the check, so this closing tag
      // ends a page made only of that head and the redirect script.
      outBuffer.append( "</HTML>");


    return;
}
}
