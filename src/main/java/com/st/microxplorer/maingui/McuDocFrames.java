/*
 * Keeps one technical documentation window per MCU part number, using a lazily built singleton
 * that subscribes to both the docs database and the system object. getFrameManager reuses the
 * listed window whose RPN name matches the MCU's RPN, or builds and records a new one.
 * deleteFrameManager drops a window from the shared list. On a docs database reset, each listed
 * window is hidden, rebuilt from its MCU info, brought to front and swapped in for the disposed
 * old one. A close event removes and disposes windows by name.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.mcufinder.db.DbMcusDocs;
import com.st.microxplorer.mcufinder.db.McuFinderConstants;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mxsystem.MxSystem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class McuDocFrames implements PropertyChangeListener, McuFinderConstants {
	static final Logger log = Logger.getLogger(McuDocFrames.class.getName());

	/**
	 * Shared list of open doc windows; it stays null until the first getFrameManager call builds
	 * the singleton.
	 */
	private static ArrayList<McuDocFrame> frameList = null;

	protected static PropertyChangeSupport boundSupport;
	private static McuDocFrames mcuDocFrames = null;

	/**
	 * Set only on the first getFrameManager call; reset rebuilds use these captured values rather
	 * than the arguments of later calls.
	 */
	private static JPanel m_mainPanel = null;
	private static JFrame m_parentFrame = null;

	private McuDocFrames() { // singleton
		frameList = new ArrayList<McuDocFrame>();
		boundSupport = new PropertyChangeSupport(this);

		DbMcusDocs.getDbManager();

		DbMcusDocs.addPropertyChangeListener(this);

		createListener();
	}

	private void createListener() {
		// The close-event branch of propertyChange does not test the event source, so a matching
		// property name from either subscribed source is handled.
		MxSystem.getMxSystem().addPropertyChangeListener(this);		
	}

	public static McuDocFrame getFrameManager(JFrame parentFrame, JPanel mainPanel, McuInfo mcuInfo) {
		if (log.isDebugEnabled()) {
			log.debug("getFrameManager");
		}
		if (mcuDocFrames == null) {
			mcuDocFrames = new McuDocFrames();
			m_mainPanel = mainPanel;
			m_parentFrame = parentFrame;
		}
		// Linear search by part number: asking twice for the same RPN returns the same window
		// instead of opening a second one.
		for (McuDocFrame frame : mcuDocFrames.frameList) {
			if (frame.getRPNName().equals(mcuInfo.getRPN())) {
				return frame;
			}
		}
		McuDocFrame mcuDocFrame = new McuDocFrame(parentFrame, mainPanel, "Technical Docs", mcuInfo);
		mcuDocFrames.frameList.add(mcuDocFrame);

		return mcuDocFrame;

	}

	public static void deleteFrameManager(McuDocFrame mcuDocFrame) {
		if (log.isDebugEnabled()) {
			log.debug("delete Frame Manager");
		}
		mcuDocFrames.frameList.remove(mcuDocFrame);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		@SuppressWarnings("unused")
		Class<? extends Object> cls = evt.getSource().getClass();

		// Only a reset from the docs database triggers the rebuild; an empty or missing list
		// returns without the refresh dialog.
		if (evt.getSource() instanceof DbMcusDocs && evt.getPropertyName().equals("resetDbManager")) {
				if (mcuDocFrames.frameList == null) {
					return;
				}

				if (mcuDocFrames.frameList.size() == 0) {
					return;
				}

				// Old windows are hidden first so they are not shown while their replacements are
				// built.
				for (int i = 0; i < mcuDocFrames.frameList.size(); i++) {
					McuDocFrame frame = mcuDocFrames.frameList.get(i);
					frame.setVisible(false);
				}

				ArrayList<McuDocFrame> newFrameList = new ArrayList<McuDocFrame>();
				for (int i = 0; i < mcuDocFrames.frameList.size(); i++) {
					McuDocFrame frame = mcuDocFrames.frameList.get(i);
					// A window that fails to rebuild is logged and left out of the new list, yet
					// its old window is still disposed below, so it disappears.
					try {
						McuDocFrame newFrame = new McuDocFrame(m_parentFrame, m_mainPanel, "Technical Docs", frame.getMcuInfo());
						newFrame.pack();
						McuDocFrame.setMcuDocFrameToFront(newFrame);
						newFrameList.add(newFrame);
					} catch (Exception ex) {
						log.fatal("Exception caught", ex);
					}
				}

				// Disposal waits until every replacement is built, because the previous loop reads
				// each old window's MCU info.
				for (int i = 0; i < mcuDocFrames.frameList.size(); i++) {
					McuDocFrame frame = mcuDocFrames.frameList.get(i);
					frame.dispose();
				}

				mcuDocFrames.frameList = newFrameList;
				JOptionPane.showMessageDialog(m_parentFrame, "Technical Docs windows have been refreshed.");		
		} else
		if (evt.getPropertyName().equals("EventGuiCloseDocFrame")) {
				String docFrameName = (String) evt.getOldValue();
				// The i-- after removal re-checks the element that shifted into slot i, so
				// adjacent windows with the same name are all removed.
				for (int i = 0; i < frameList.size(); i++) {
					McuDocFrame frame = frameList.get(i);
					if (frame.getName().equals(docFrameName)) {
						frameList.remove(i);
						i--;
						frame.dispose();
					}
				}
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		boundSupport.addPropertyChangeListener(l);
	}

	public static ArrayList<McuDocFrame> getFrameList() {
		return frameList;
	}
}
