package com.st.microxplorer.mcufinder.gui;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Generic class to trigger the "open browser" in order to browse Url
 */
class URLBrowseAction extends FinderAction {


    /* url to be open in default browser */
    String url = "";


    /**
     * Generic URLBrowseAction constructor
     *
     */
    public URLBrowseAction(final String name, String myUrl) {
        super(name);

        // A null myUrl is kept as-is, and is then fired as a null old value.
        url = myUrl;

        // name
        if (!name.equals(""))
        {
            putValue(Action.NAME, name);
        }
        else
        {
            putValue(Action.NAME, URL_ACTION_NAME);
        }

        putValue(Action.SHORT_DESCRIPTION, "Link to ...");

    }

    /**
     * URLBrowseAction constructor without URL
     *
     */
    public URLBrowseAction(final String name) {
        // The url field stays empty, so firing sends "" and the browse attempt ends in the
        // listener's fallback message.
        super(name);


        // name
        if (!name.equals(""))
        {
            putValue(Action.NAME, name);
        }
        else
        {
            putValue(Action.NAME, URL_ACTION_NAME);
        }

        putValue(Action.SHORT_DESCRIPTION, "Link to ...");

    }



    /*
     * (non-Javadoc)
     *
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e) {

        //fire an oldValue containing URL string and new Value containing "Dont care".
        boundSupport.firePropertyChange("display" + getValue(Action.NAME), url, "Dont care");
        // The URL goes out as the old value under the name "display" plus the action name,
        // matching the convention TitlePanel reads.
        log.info(getValue(Action.NAME));
    }

}
