/*
 * Loads the desktop's language tables and help mapping from resources beside DesktopFrame and
 * checks them. The language test requires the Chinese and Japanese tables to have exactly the same
 * key set as English, so an extra key fails just as a missing one does. The help test looks up
 * each selected RaidHelp.ini value as a map id in the help set that helpFileURL names, and opens
 * the page it maps to.
 */
package veltevan;

import static org.junit.Assert.*;

import java.net.URL;

import javax.help.HelpSet;

import org.junit.Test;

import tool.UnicodeProperties;

/**
 * The language tables and the help files the desktop reads.
 */
public class DeskFilesTest {

    static UnicodeProperties load(String name) throws Exception {
        UnicodeProperties lang = new UnicodeProperties();
        lang.load(DesktopFrame.class.getResourceAsStream(name));
        return lang;
    }

    @Test
    public void everyLanguageCarriesTheKeysOfEnglish() throws Exception {
        UnicodeProperties english = load("english.lang");
        for (String name : new String[] { "chinese.lang", "japan.lang" }) {
            assertEquals(name, english.stringPropertyNames(), load(name).stringPropertyNames());
        }
    }

    /** Each help id of RaidHelp.ini maps to a page of the help set. */
    @Test
    public void everyHelpIdLeadsToAPage() throws Exception {
        UnicodeProperties ini = new UnicodeProperties();
        ini.load(DesktopFrame.class.getResourceAsStream("RaidHelp.ini"));
        HelpSet hs = new HelpSet(null, HelpSet.findHelpSet(null, ini.getProperty("helpFileURL")));
        for (String key : ini.stringPropertyNames()) {
            // Keys starting with help are skipped except helpIndexHTMLpage, so helpFileURL itself
            // is never looked up as an id.
            if (!key.startsWith("help") || key.equals("helpIndexHTMLpage")) {
                URL page = hs.getCombinedMap().getURLFromID(javax.help.Map.ID.create(ini.getProperty(key), hs));
                assertNotNull(key, page);
                // Opening the stream checks that the page file exists, not only that the id maps
                // to it.
                page.openStream().close();
            }
        }
    }
}
