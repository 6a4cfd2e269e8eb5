package com.st.microxplorer.mcufinder.crossselector.gui;

import com.st.microxplorer.mcufinder.crossselector.core.FileNameValidator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Saved Comparisons Manager
 *
 * manage interactions with the user and local storage to save and retrieve
 * user built Comparisons.
 *
 */
public class SavedCartsManager {
    private static final Logger LOG = Logger.getLogger(SavedCartsManager.class.getName());

    private final JButton parent;
    private final File savedCartDir;

    public static final String SAVED_CART_EXTENSION = ".csc";
    
    private final Map<String, File> existingCarts = new HashMap<>();
    
    private final static String SEP = File.separator;

    public SavedCartsManager(final JButton parent, final File savedCartDir) {
        this.parent = parent;
        this.savedCartDir = savedCartDir;
        loadExistingCarts();
    }

    /**
     * Ask the user to choose a name for the Comparison.
     *
     * @return the choosen name, null if choosen abort the action
     */
    public String chooseSavedCartName() {
        // Reloaded on each call so that files added or deleted since construction are taken into
        // account.
        loadExistingCarts();
        while (true) {
            String keyName = JOptionPane.showInputDialog(parent,
                "Save this comparison as:");
            if (keyName == null) {
                return null;
            }
            // convert to lowercase and append extension
            keyName = normalizeKey(keyName);
            if (keyName == null) {
                continue;	// try again
            }
            if (existingCarts.isEmpty()) {
                // no saved comparison yet, no need to ask for overwrite
                return keyName;
            }
            // there are saved comparisons: check if this name already exists
            final File savedFile = existingCarts.get(keyName);
            if (savedFile == null || !savedFile.exists()) {
                // this comparison is not a duplicate
                return keyName;
            }
            // check for overwrite
            Object [] options = {"Yes", "No", "Cancel"};
            int ret = JOptionPane.showOptionDialog(parent,
                "<html>" + keyName + " already exists!<br>Do you want to overwrite it?</html>",
                "Overwrite " + keyName + "?",
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null, options, options[1]);
            switch (ret) {
            case JOptionPane.YES_OPTION:
                // accept
                return keyName;
            // Loops back to ask for another name.
            case JOptionPane.NO_OPTION:
                // didn't overwrite, try again
                break;
            case JOptionPane.CANCEL_OPTION:
                // canceled the overwrite: abort
                return null;
            default:
                return null;
            }
        }
    }

    private String normalizeKey(final String inputKey) {
        String normalizedKey = inputKey.toLowerCase();
        if (!normalizedKey.endsWith(SAVED_CART_EXTENSION)) {
            normalizedKey += SAVED_CART_EXTENSION;
        }
        // check if valid file name
        if (!FileNameValidator.isNameValid(normalizedKey)) {
            // try to replace unauthorized char with "_"
            normalizedKey = normalizedKey.replaceAll("[^\\w%#*\\.+-]", "_");
        }
        if (!FileNameValidator.isNameValid(normalizedKey)) {
            JOptionPane.showMessageDialog(parent, "Invalid name, please choose another one");
            return null;
        }
        return normalizedKey;
    }

    /**
     * Scan the Comparisons directory and load all Saved Comparisons to
     * local data.
     * - first clears previous list of files,
     * - then scan saved Files
     */
    private void loadExistingCarts() {
        existingCarts.clear();
        // listFiles returns null when the directory does not exist or cannot be read, which makes
        // this loop throw.
        for (final File file: savedCartDir.listFiles()) {
            if (!file.isDirectory()) {
            	final String key = file.getName().toLowerCase();
                if (key.endsWith(SAVED_CART_EXTENSION)) {
                    existingCarts.put(key, file);
                }
            }
        }
    }

    /**
     * return the File associated to this Comparison name.
     *
     * @param savedCartName name of the Saved Comparison
     * @param generateNew true if can generate a new Comparisons
     * 
     * @return file of the Saved Comparison; if Saved Comparison does not exist
     *         then returns a new file when generateNew is true, null otherwise
     */
    public File getSavedCartFile(final String savedCartName, final boolean generateNew) {
        loadExistingCarts();
    	// savedCartName is compared against lowercased keys, so it must already be normalized to
    	// match.
    	if (existingCarts.containsKey(savedCartName)) {
    		return existingCarts.get(savedCartName);
    	}
        if (generateNew) {
            // The returned file is not created here; it only names the path to write to.
            return new File(savedCartDir.getAbsolutePath() + SEP + savedCartName);
        }
    	return null;
    }

    /**
     * Delete the specified Saved Comparison
     * @param savedCartName name of the saved comparison to be deleted
     */
    public void deleteSavedCart(final String savedCartName) {
        // NB: here we force the regeneration of loadExistingCarts()
        // for sanity checking
        final File fileToDelete = getSavedCartFile(savedCartName, false);
        if (fileToDelete != null) {
            try {
                Files.delete(fileToDelete.toPath());
            }
            catch (IOException ex) {
                LOG.error("Issue while deleting saved comparison: "
                    + savedCartName + "\n" + ex);
            }
        }
        else {
            LOG.warn("Unable to delete saved comparison: "
                + savedCartName);
        }
    }

    /**
     * retrieve all the cart (sorted) name
     * @return sorted set of comparisons names
     */
    public TreeSet<String> getSortedCartNames() {
        loadExistingCarts();
        // A new set is returned, so callers cannot alter the cached keys.
        return new TreeSet<>(existingCarts.keySet());
    }

    /**
     * @return check if there is a saved comparison
     */
    public boolean saveCartExist() {
        loadExistingCarts();
        return !existingCarts.isEmpty();
    }
}
