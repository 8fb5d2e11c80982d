/*
 * Reads a panel definition resource into fields that the getters then expose: picture names, two
 * connector positions, LED lists keyed by section index, and a grid size with an id map.
 * parseCtlrDef and parseJBODDef read the resource line by line and skip text until a header of the
 * form ":name". Each later line goes to the section that header selects, until the next recognised
 * header or the end of the stream. getItemIndex turns headers into section numbers, and
 * parseConLed and parseDevLed each read one LED from the rest of a tokenized line. The enclosure
 * flag set by the last parse decides which picture getCtlrPic and getLayout return, and fields are
 * never reset between parses.
 */
package veltevan.view.model;

import autoraidclass.SAFTE.SAFTECode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;

import veltevan.MainFrame;

public class ParseDef {
  /**
   * True after parseCtlrDef and false after parseJBODDef; before either call it is false, so the
   * getters take the JBOD branch.
   */
  boolean enclosure=false;
  String controllerPic;
  /**
   * Row 0 holds x,y for a "pos0" entry and row 1 for any other pos word, so only two positions
   * exist; unset positions read 0,0.
   */
  int[][] conPos = new int[2][2];
  String layoutPic;
  String JBODlayoutPic;
  int numOfRow;
  int numOfCol;
  /**
   * Null until a map section has a data line, then sized numOfRow by numOfCol.
   */
  int[][] idMap;
  /**
   * Maps an Integer section index to an ArrayList of Led. A list is created on the first led line
   * of its section and is never cleared, so a second parse appends to it.
   */
  public Hashtable leds = new Hashtable();
  MainFrame parent;
  public ParseDef (MainFrame parent) {
    this.parent = parent;
  }

  /**
   * Linear, case-sensitive search of the section 0 list; returns the first match, or null when
   * nothing matches or no section 0 LED was parsed.
   */
  public Led getCtlrLed (String tar) {
    Led rt = null;
    ArrayList t = (ArrayList) leds.get (new Integer (0));
    for (int i=0; t!=null && i<t.size(); i++) {
      if (((Led) t.get(i)).name.equals(tar)) {
        rt = (Led) t.get(i);
        break;
      }
    }
    return rt;
  }

  /**
   * In JBOD mode the picture comes from the parent's "ctlJbod" setting, not from the file.
   */
  public String getCtlrPic () {
    if (enclosure)
      return controllerPic;
    else
      return parent.getSets("ctlJbod");
  }

  /**
   * c must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
   */
  public int[] getCtlrPos(int c) {
    return conPos[c];
  }

  /**
   * Only lines starting with ':' can be headers; any other line gives -1 and is treated as section
   * content.
   */
  private int getItemIndex (String tar) {
    int rt  = -1;
    if (tar.startsWith (":")) {
      rt = getItemIndexByName (tar.substring(1, tar.length()));
    }
    return rt;
  }

  /**
   * The fixed names are matched case-insensitively after trimming and get codes 100, 101, 102 and
   * 200.
   */
  private int getItemIndexByName (String tar) {
    String it = tar.trim();
    int rt = -1;
    if (it.equalsIgnoreCase("layout"))
      rt = 100;
    else if (it.equalsIgnoreCase ("numOfRow"))
      rt = 101;
    else if (it.equalsIgnoreCase ("numOfCol"))
      rt = 102;
    else if (it.equalsIgnoreCase ("map"))
      rt = 200;
    else {
      // Otherwise the upper-cased name is matched as a prefix of each entry, so an abbreviation
      // picks the earliest entry it begins and a bare ":" picks index 0 if the table is not empty;
      // no match gives -1.
      for (int i=0; i<SAFTECode.SAFTESTRING.length; i++) {
        if (SAFTECode.SAFTESTRING[i].startsWith (it.toUpperCase())) {
          rt = i;
          break;
        }
      }
    }
    return rt;
  }

  public String getLayout() {
    if (enclosure)
      return layoutPic;
    else
      return JBODlayoutPic;
  }

  /**
   * Returns the stored list itself, or null if that section had no led line.
   */
  public ArrayList getLed (int id) {
    return (ArrayList) leds.get (new Integer(id));
  }

  /**
   * Returns the array itself, not a copy.
   */
  public int[][] getMap() {
    return idMap;
  }

  public int getNumOfCol() {
    return numOfCol;
  }

  public int getNumOfRow() {
    return numOfRow;
  }

  /**
   * Reads "NAME (x, y) size [color]" after the led keyword; e.g. "led ready (10, 20) 6 2" gives
   * name ready, x 10, y 20, size 6, color 2. A field is set only if every token before it matched,
   * so a malformed line still yields an Led with the fields read so far. The int cast truncates
   * fractions.
   */
  private Led parseConLed (StreamTokenizer st) throws IOException {
    Led rt = new Led(parent, 0);
    int tt;

    if ((tt=st.nextToken()) == StreamTokenizer.TT_WORD) {
      rt.name = st.sval.trim();
      if ((tt=st.nextToken()) == '(' && (tt=st.nextToken())==
          st.TT_NUMBER) {
        rt.x = (int) st.nval;
        if ((tt=st.nextToken()) == ',' && (tt=st.nextToken())
            ==st.TT_NUMBER) {
          rt.y = (int) st.nval;
          if ((tt=st.nextToken()) ==')' && (tt=
              st.nextToken()) == st.TT_NUMBER) {
            rt.size = (int) st.nval;
            if ((tt=st.nextToken()) == st.TT_NUMBER)
              rt.color = (int) st.nval;
          }
        }
      }
    }
    return rt;
  }

  /**
   * Opens the resource relative to the ParseDef class. Sections 0 to 2 are device sections. If
   * getResource finds nothing it returns null, and the NullPointerException from openStream is not
   * caught here.
   */
  public void parseCtlrDef(String fileName) {
    enclosure = true;
    BufferedReader in = null;
    StreamTokenizer st;
    try {
      in = new BufferedReader (
          new InputStreamReader (
              ParseDef.class.getResource(fileName).openStream()));
      int tt = StreamTokenizer.TT_EOF,
          it = -1,
          itt =-1;
      // rt is the current line, it the section being read, itt the header that ended that section.
      String rt = null;
      //==Searching header====
      while ((rt = in.readLine()) != null &&
             (it = getItemIndex (rt)) == -1)
               continue;
      while (it!=-1 && rt!=null) {
        //==Parsing conditional items==
        switch (it) {
          case (0):
          case (1):
          case (2):
            // Blank lines and lines starting with // are skipped. One line may hold several
            // keywords, read in turn from one tokenizer, and a ':' line that is not a recognised
            // header counts as data.
            while ((rt=in.readLine())!=null && (itt=getItemIndex(rt))==-1) {
              if (rt.length()==0 || rt.startsWith ("//"))
                continue;
              st = new StreamTokenizer (new StringReader(rt));
              st.quoteChar('\"');
              while ((tt=st.nextToken()) != StreamTokenizer.TT_EOF) {
                // "name" must be followed directly by a quoted string, as in name "x"; a later
                // name in any device section replaces the earlier one.
                if (tt == StreamTokenizer.TT_WORD &&
                    st.sval.trim().equalsIgnoreCase("name")) {
                    if ((tt=st.nextToken()) == '\"')
                      controllerPic = st.sval;
              }
              else if (tt == StreamTokenizer.TT_WORD &&
                      (st.sval.trim().startsWith("pos") ||
                       st.sval.trim().startsWith("POS"))) {
                // Only words starting with "pos" or "POS" get here. "pos0" in any case selects
                // slot 0, and any other such word (pos1, POS2) selects slot 1. The format is "pos0
                // (x, y)", and x is stored even if y is missing.
                int con=st.sval.trim().equalsIgnoreCase("pos0")?0:1;
                if ((tt=st.nextToken())=='(' && (tt=st.nextToken())==
                    st.TT_NUMBER) {
                  conPos[con][0] = (int) st.nval;
                  if ((tt=st.nextToken())==',' && (tt=st.nextToken())==
                      st.TT_NUMBER) {
                    conPos[con][1] = (int) st.nval;
                    if ((tt=st.nextToken()) == ')')
                      ;
                  }
                }
              }
              else if (tt==st.TT_WORD && st.sval.trim().equalsIgnoreCase("led")) {
                  // Each list is fetched or created, then stored back under its section index.
                  // Section 0 uses the named controller format; sections 1 and 2 use the device
                  // format.
                  ArrayList t = (ArrayList) leds.get (new Integer(it));
                   if (t == null)
                     t = new ArrayList();
                   if (it==0)
                     t.add (parseConLed(st));
                   else
                     t.add (parseDevLed (st, it));
                   leds.put (new Integer(it), t);
              }
              }
            }
            break;
          // Only the quoted name is used; other words on layout lines are ignored.
          case (100): //layout
            while ((rt=in.readLine())!=null && (itt=getItemIndex(rt))==-1) {
              if (rt.length()==0 || rt.startsWith ("//"))
                continue;
              st = new StreamTokenizer (new StringReader(rt));
              st.quoteChar('\"');
              while ((tt=st.nextToken()) != StreamTokenizer.TT_EOF) {
                if (tt == StreamTokenizer.TT_WORD &&
                    st.sval.trim().equalsIgnoreCase("name")) {
                    if ((tt=st.nextToken()) == '\"')
                      layoutPic = st.sval;
                }
              }
            }
            break;
          case (101): //numOfRow
            while ((rt=in.readLine())!=null && (itt=getItemIndex(rt))==-1) {
              if (rt.length()==0 || rt.startsWith ("//"))
                continue;
              st = new StreamTokenizer (new StringReader(rt));
              // Only a line's first token counts, and only if it is numeric; each such line
              // overwrites the value, so the last one wins.
              if ((tt=st.nextToken())!=StreamTokenizer.TT_EOF && (tt==st.TT_NUMBER))
                numOfRow = (int) st.nval;
            }
            break;
          case (102): //numOfCol
            while ((rt=in.readLine())!=null && (itt=getItemIndex(rt))==-1) {
              if (rt.length()==0 || rt.startsWith ("//"))
                continue;
              st = new StreamTokenizer (new StringReader(rt));
                // Same rule as numOfRow.
                if ((tt=st.nextToken())!=StreamTokenizer.TT_EOF && (tt==st.TT_NUMBER))
                  numOfCol = (int) st.nval;
            }
            break;
          case (200): //map
            while ((rt=in.readLine())!=null && (itt=getItemIndex(rt))==-1) {
              if (rt.length()==0 || rt.startsWith ("//"))
                continue;
              // numOfRow and numOfCol must come from earlier sections, because the map is sized
              // when its first line is seen. Rows are read from consecutive lines with no blank or
              // comment skip. Missing rows or cells, and non-numeric cells, stay 0. The line after
              // the last row is left to the loop above, which tells a following header.
              idMap = new int [numOfRow][numOfCol];
              // With numOfRow 2 and numOfCol 3, lines "1 2 3" and "4 5" give {{1,2,3},{4,5,0}},
              // and extra tokens on a row are ignored. If the line after the rows is neither a
              // header nor blank, the while loop allocates a new array and the rows already read
              // are lost.
              for (int i=0; i<numOfRow; i++) {
                st = new StreamTokenizer (new StringReader(rt));
                for (int j=0; j<numOfCol; j++) {
                  if ((tt=st.nextToken())!=StreamTokenizer.TT_EOF && (tt==st.TT_NUMBER))
                    idMap[i][j] = ((int) st.nval);
                }
                if (i+1 < numOfRow && (rt = in.readLine()) == null)
                  break;
              }
            }
            break;
          // Section indexes above 2 stop the parse here with what was read so far kept; finally
          // still closes the reader.
          default:
            System.err.println ("parseCtlrDef::Parsing error ("+it+")");
            return;
        }
        // The header that stopped the section becomes the next section. At end of stream rt is
        // null, so the loop ends even if itt still holds an older index.
        it = itt;
      }
    } catch (IOException ioe) {
      // An I/O failure ends the parse, and fields keep whatever was read.
      ioe.printStackTrace();
    } finally {
      try { if (in != null) in.close(); } catch (IOException ioe) { }
    }
  }

  /**
   * Reads "(x, y) size" after the led keyword and sets color 1 only once size is read; e.g. "led
   * (5, 8) 4" gives x 5, y 8, size 4, color 1. id is the section index.
   */
  private Led parseDevLed (StreamTokenizer st, int id) throws IOException {
    int tt=0;
    Led rt = new Led(parent, id);
    if ((tt=st.nextToken()) == '(' && (tt=st.nextToken())==
        st.TT_NUMBER) {
      rt.x = (int) st.nval;
      if ((tt=st.nextToken()) == ',' && (tt=st.nextToken())
          ==st.TT_NUMBER) {
        rt.y = (int) st.nval;
        if ((tt=st.nextToken()) ==')' && (tt=
            st.nextToken()) == st.TT_NUMBER) {
          rt.size = (int) st.nval;
          rt.color = 1;
        }
      }
    }
    return rt;
  }

  /**
   * Sections 1 and 2 are device sections, and section 0 or any higher index is a parse error.
   * Connector positions come from the layout section, and the layout name goes to JBODlayoutPic.
   */
  public void parseJBODDef(String fileName) {
    enclosure = false;
    BufferedReader in = null;
    StreamTokenizer st;
    try {
      in = new BufferedReader (
          new InputStreamReader (
              ParseDef.class.getResource(fileName).openStream()));
      int tt = StreamTokenizer.TT_EOF,
          it = -1,
          itt =-1;
      String rt = null;
      //==Searching header====
      while ((rt = in.readLine()) != null &&
             (it = getItemIndex (rt)) == -1)
               continue;
      while (it!=-1 && rt!=null) {
        //==Parsing conditional items==
        switch (it) {
          case (1):
          case (2):
            while ((rt=in.readLine())!=null && (itt=getItemIndex(rt))==-1) {
              if (rt.length()==0 || rt.startsWith ("//"))
                continue;
              st = new StreamTokenizer (new StringReader(rt));
              st.quoteChar('\"');
              while ((tt=st.nextToken()) != StreamTokenizer.TT_EOF) {
                if (tt == StreamTokenizer.TT_WORD &&
                    st.sval.trim().equalsIgnoreCase("name")) {
                    // Sets controllerPic, but getCtlrPic returns the parent's "ctlJbod" setting
                    // while enclosure is false.
                    if ((tt=st.nextToken()) == '\"')
                      controllerPic = st.sval;
              }
              else if (tt==st.TT_WORD && st.sval.trim().equalsIgnoreCase("led")) {
                  // LEDs here use only the device format, so none has a name.
                  ArrayList t = (ArrayList) leds.get (new Integer(it));
                   if (t == null)
                     t = new ArrayList();
                   t.add (parseDevLed (st, it));
                   leds.put (new Integer(it), t);
              }
              }
            }
            break;
          case (100): //layout
            while ((rt=in.readLine())!=null && (itt=getItemIndex(rt))==-1) {
              if (rt.length()==0 || rt.startsWith ("//"))
                continue;
              st = new StreamTokenizer (new StringReader(rt));
              st.quoteChar('\"');
              while ((tt=st.nextToken()) != StreamTokenizer.TT_EOF) {
                if (tt == StreamTokenizer.TT_WORD) {
                  if (st.sval.trim().equalsIgnoreCase("name")) {
                    if ((tt=st.nextToken()) == '\"')
                      JBODlayoutPic = st.sval;
                  }
                  else if (st.sval.trim().startsWith("pos") ||
                           st.sval.trim().startsWith("POS")) {
                    // Same slot rule as in parseCtlrDef.
                    int con=st.sval.trim().equalsIgnoreCase("pos0")?0:1;
                    if ((tt=st.nextToken())=='(' && (tt=st.nextToken())==
                        st.TT_NUMBER) {
                      conPos[con][0] = (int) st.nval;
                      if ((tt=st.nextToken())==',' && (tt=st.nextToken())==
                          st.TT_NUMBER) {
                        conPos[con][1] = (int) st.nval;
                        if ((tt=st.nextToken()) == ')')
                          ;
                      }
                    }
                  }
                }
              }
            }
            break;
          case (101): //numOfRow
            while ((rt=in.readLine())!=null && (itt=getItemIndex(rt))==-1) {
              if (rt.length()==0 || rt.startsWith ("//"))
                continue;
              st = new StreamTokenizer (new StringReader(rt));
              if ((tt=st.nextToken())!=StreamTokenizer.TT_EOF && (tt==st.TT_NUMBER))
                numOfRow = (int) st.nval;
            }
            break;
          case (102): //numOfCol
            while ((rt=in.readLine())!=null && (itt=getItemIndex(rt))==-1) {
              if (rt.length()==0 || rt.startsWith ("//"))
                continue;
              st = new StreamTokenizer (new StringReader(rt));
              if ((tt=st.nextToken())!=StreamTokenizer.TT_EOF && (tt==st.TT_NUMBER))
                numOfCol = (int) st.nval;
            }
            break;
          case (200): //map
            while ((rt=in.readLine())!=null && (itt=getItemIndex(rt))==-1) {
              if (rt.length()==0 || rt.startsWith ("//"))
                continue;
              // Same map reading as in parseCtlrDef: a non-header line after the rows starts a new
              // array.
              idMap = new int [numOfRow][numOfCol];
              for (int i=0; i<numOfRow; i++) {
                st = new StreamTokenizer (new StringReader(rt));
                for (int j=0; j<numOfCol; j++) {
                  if ((tt=st.nextToken())!=StreamTokenizer.TT_EOF && (tt==st.TT_NUMBER))
                    idMap[i][j] = ((int) st.nval);
                }
                if (i+1 < numOfRow && (rt = in.readLine()) == null)
                  break;
              }
            }
            break;
          // Section 0 and indexes above 2 end the parse here.
          default:
            System.err.println ("parseJBODDef::Parsing error ("+it+")");
            return;
        }
        // As in parseCtlrDef, the header that ended the section selects the next one.
        it = itt;
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
    } finally {
      try { if (in != null) in.close(); } catch (IOException ioe) { }
    }

  }

}
