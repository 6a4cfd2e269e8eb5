/*
 * Shows one peripheral mode as a label followed by a combo box of its submodes, and keeps a status
 * list whose entries line up with the combo entries so that selection, rendering and tooltips can
 * tell which entries are usable. The constructor builds the entries, with a leading disable entry
 * unless the mode removes it. updateMode refreshes each status from the mode's submodes,
 * re-selects the current submode and returns a summary status for the panel. A user's choice
 * reaches actionPerformed, which defers the change to the event queue and then either disables the
 * mode or sets the submode. The nested combo refuses to select unusable entries except while
 * updateMode has it in updating state, and the nested renderer colours entries and sets tooltips
 * from the same status list.
 */
package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.plugin.IPluginColorsManager;
import com.st.microxplorer.util.MXGuiUtils;
import com.st.microxplorer.util.RulesEngine;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class ComboPeriphMode extends PeriphMode implements ActionListener {

	protected ComboMode comboMode;
	protected JLabel labelModeName;
	/**
	 * Text of the disable entry; the selection handling compares the combo value against it by
	 * equality.
	 */
	protected String stringDisableMode="Disable";

	/**
	 * One status per combo entry, in combo order: the disable entry first when present, then one
	 * per submode. The renderer looks entries up by index and ComboMode looks them up by name.
	 */
	protected List<ComboItemStatus> listOfItemStatus=new ArrayList<ComboItemStatus>();

	/**
	 * Number of disable entries at the head of the list, 1 or 0; updateMode adds it to its counts
	 * when it compares them with the combo's item count.
	 */
	protected int nbDisabledItem=0;

	public ComboPeriphMode(Mode mode, IPluginColorsManager colorsMngr) {
		super(mode, colorsMngr);
		labelModeName=new JLabel(mode.getName()+" ");
		setBackground(backGroundColor);
		labelModeName.setOpaque(true);
		labelModeName.setBackground(backGroundColor);
		add(labelModeName);

		comboMode=new ComboMode();

		List<Mode> submodes=mode.getSubmodes();
		// Comma-joined submode names that fillCombo splits back into items; the trailing comma
		// gives no empty item, so "A,B," yields A and B.
		String listOfmodes="";


		if (submodes!=null) {
			// A disable entry gets a status at index 0 so that the status indices match the combo
			// indices.
			if (mode.removeDisable()==false) {
				listOfItemStatus.add( new ComboItemStatus(stringDisableMode));
				nbDisabledItem++;

			}

			for (Mode submode:submodes) {
				listOfmodes+=submode.getName()+",";
				listOfItemStatus.add( new ComboItemStatus(submode.getName()));

			}
			fillCombo(comboMode,listOfmodes);
			if (mode.removeDisable()==false)
			{
				// Inserted only after fillCombo, because fillCombo starts by removing every item.
				comboMode.insertItemAt(stringDisableMode, 0);
			}

		}

		add(comboMode);

		comboMode.setRenderer(new PeriphModeComboRenderer());

		// Added last, so filling the combo above never reaches actionPerformed.
		comboMode.addActionListener(this);

	}

	/**
	 * Refreshes every submode status and the selection, then chooses colour, tooltip and result
	 * from the counts. With no disabled or conflicting submode it returns SET when a submode is
	 * current and AVAILABLE otherwise. When every entry is disabled, conflicting or the disable
	 * entry, it returns NOT_ENABLED if none conflict and FULLY_DISABLED if some do. In a mix it
	 * returns AVAILABLE without conflicts and PARTLY_DISABLED with them. The listener is removed
	 * first and re-added on both branches before any return.
	 */
	@Override
	public PeriphMode.modeStatus updateMode() {

		setItalic(labelModeName, false);

		int nbFails=0;
        int nbdisabled=0;

		// Remove listener that freezes combo selection
		comboMode.removeActionListener(this);

		List<Mode> submodes=mode.getSubmodes();

		boolean modeEnable=mode.isEnabled();

		comboMode.setEnabled(modeEnable);
		labelModeName.setEnabled(modeEnable);

		Mode currentsmode=mode.getCurrentSubmode();



		if (modeEnable) { // Mode enable
			// Submode statuses follow the disable entry; for example, with a disable entry the
			// first submode's status is at index 1, and without one it is at index 0.
			int index=1;// Index 0 is disable entry
			if (mode.removeDisable()==true) index=0;
			for (Mode submode:submodes) {

				ComboItemStatus itemStatus=listOfItemStatus.get(index);

				// A disabled submode stays marked available but not enabled, so the renderer shows
				// it greyed rather than in the conflict colour.
				if (submode.isEnabled()==false)
				{
					Set<String> conflicts=submode.getDiagnostic();
					itemStatus.diagnostics.clear();
					if (conflicts.isEmpty()) itemStatus.diagnostics.add("Disabled: Unknwon reason");
					else itemStatus.diagnostics.addAll(conflicts);

					itemStatus.available=true;
					itemStatus.enabled=false;

					nbdisabled++;

				}
				else if (submode.isAvailable()==false) { // Submode not available : conflict
					// Not available means a conflict: the entry is marked unavailable but enabled,
					// and it counts toward nbFails.
					Set<String> conflicts=submode.getDiagnostic();
					itemStatus.diagnostics.clear();
					if (conflicts.isEmpty()) itemStatus.diagnostics.add("Unknown conflict");
					else itemStatus.diagnostics.addAll(conflicts);

					itemStatus.available=false;
					itemStatus.enabled=true;

					nbFails++;

				}
				else {// Submode available
					itemStatus.diagnostics.clear();
					itemStatus.available=true;
					itemStatus.enabled=true;

				}

				index++;
			}

			// Updating state lets setSelectedItem skip the usable check, so the current submode is
			// shown even if its entry is marked disabled or conflicting.
			comboMode.updating(true);
			if (currentsmode==null)
			{
				// With no current submode, the selection is cleared when there is no disable entry
				// and set to the disable entry when there is one.
				if (mode.removeDisable()==true)
					comboMode.setSelectedItem(null);
				else
					comboMode.setSelectedItem(stringDisableMode);


			}
			else
			{
				comboMode.setSelectedItem(currentsmode.getName());
			}

			comboMode.updating(false);

			comboMode.addActionListener(this);

			String tooltipText;

			// Collects the diagnostics of every entry; only the branches that have disabled or
			// conflicting submodes use it.
			tooltipText="<html><b>"+mode.getName()+"</b> Conflict with<br>"+buildHtmlTips()+"</html>";

            labelModeName.setForeground(STGraphicChart.getBlackFontColor());


            if ((nbFails==0)&&(nbdisabled==0))
            {
				labelModeName.setBackground(backGroundColor);
				String tooltip=RulesEngine.getDiagnostic(mode);
				if (tooltip.isEmpty()) {
					labelModeName.setToolTipText(null);
					comboMode.setToolTipText(null);
				}
				else
				{
					tooltip="<html>"+tooltip+"</html>";
					labelModeName.setToolTipText(tooltip);						
					labelModeName.setIcon(MXGuiUtils.getIcon(RulesEngine.getResult()));
					comboMode.setToolTipText(tooltip);
					
				}
				if (currentsmode == null) {
					return PeriphMode.modeStatus.AVAILABLE;
				} else
					return PeriphMode.modeStatus.SET;
			}
			else if (comboMode.getItemCount()==(nbFails+nbdisabled+nbDisabledItem))
			{
				// Example: with 4 items, 3 disabled submodes and no conflicts, 3+1 = 4, so the
				// whole mode is shown as not enabled rather than in the unavailable colour.
				if (comboMode.getItemCount()==(nbdisabled+nbDisabledItem))
				{
					labelModeName.setBackground(backGroundColor);
					labelModeName.setToolTipText(tooltipText);
					comboMode.setToolTipText(tooltipText);
					comboMode.setEnabled(false);
					labelModeName.setEnabled(false);
					setItalic(labelModeName, true);
					return PeriphMode.modeStatus.NOT_ENABLED;

				} else {

					labelModeName.setBackground(colorsMgr.getColor("PeriphUnvailableColor"));
					labelModeName.setForeground(STGraphicChart.BlackFG.getColor());

					labelModeName.setToolTipText(tooltipText);
					comboMode.setToolTipText(tooltipText);
					return PeriphMode.modeStatus.FULLY_DISABLED;
				}
			}
			else
			{
				// At least one entry is usable here, so the label is coloured only when some
				// submode conflicts.
				if (nbFails==0)
				{
					labelModeName.setBackground(backGroundColor);
					String tooltip=RulesEngine.getDiagnostic(mode);
					if (tooltip.isEmpty())
					{
						labelModeName.setToolTipText(null);
						comboMode.setToolTipText(null);
					}
					else
					{
						tooltip="<html>"+tooltip+"</html>";
						labelModeName.setIcon(MXGuiUtils.getIcon(RulesEngine.getResult()));
						labelModeName.setToolTipText(tooltip);
						comboMode.setToolTipText(tooltip);						
					}
					return PeriphMode.modeStatus.AVAILABLE;

				}
				else {
					labelModeName.setToolTipText(tooltipText);
					labelModeName.setBackground(colorsMgr.getColor("PeriphPartlyUnvailableColor"));
					comboMode.setToolTipText(tooltipText);
					return PeriphMode.modeStatus.PARTLY_DISABLED;
				}
			}

		}
		else
		{ // Mode disable

			// When the mode itself is disabled, every submode entry carries the mode's own
			// diagnostics.
			List<String> diagnostics = new ArrayList<String>();

			diagnostics.addAll(mode.getDiagnostic());

			// Starts past the disable entry when there is one, so that entry keeps its status.
			int minindex=1;
			if (mode.removeDisable()==true) minindex=0;
			for (int index=minindex;index<listOfItemStatus.size();index++)
			{
				listOfItemStatus.get(index).enabled=false;
				listOfItemStatus.get(index).available=true;
				listOfItemStatus.get(index).diagnostics.clear();
				listOfItemStatus.get(index).diagnostics.addAll(diagnostics);
			}

			String tooltipText="<html><b>"+mode.getName()+"</b> Disabled:<br>"+buildHtmlTips()+"</html>";

			labelModeName.setBackground(backGroundColor);
			labelModeName.setToolTipText(tooltipText);
			setItalic(labelModeName, true);
			comboMode.setToolTipText(tooltipText);

			comboMode.updating(true);
			if (currentsmode==null)
			{
				comboMode.setSelectedItem(stringDisableMode);
			}
			else
				comboMode.setSelectedItem(currentsmode.getName());

			comboMode.updating(false);

			comboMode.addActionListener(this);


			return PeriphMode.modeStatus.NOT_ENABLED;

		}


	}

	/**
	 * The panel's tooltip is always the combo's tooltip, which updateMode keeps equal to the
	 * label's.
	 */
	@Override
	public String getToolTipText() {
		return comboMode.getToolTipText();
	}

	/**
	 * Does nothing unless the inherited bActionEnabled is set. Otherwise it shows a wait cursor
	 * and queues the work with invokeLater, so the model change runs after this event has
	 * finished; the cursor is reset at the end of the queued work.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (bActionEnabled)
		{

			final Component root = SwingUtilities.getRootPane(this);
			if (root != null) {
				root.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
			Runnable ractevt = new Runnable() {

				@Override
				public void run() {
					String strCurrentComboValue=(String)comboMode.getSelectedItem();

					if (strCurrentComboValue!=null)
					{

					// Star marks and surrounding spaces are removed before the text is compared
					// with submode names; for example, "*A*" becomes "A".
					strCurrentComboValue=strCurrentComboValue.replace('*',' ');
					strCurrentComboValue=strCurrentComboValue.trim();


					String strCurrentMode="";
					if (mode.getCurrentSubmode()!=null)
						strCurrentMode=mode.getCurrentSubmode().getName();

					// Choosing the current submode again changes nothing.
					if (strCurrentComboValue.equals(strCurrentMode)==false)
					{
						// When no submode is set, choosing the disable entry changes nothing,
						// because the mode is already unset.
						if ((strCurrentMode.isEmpty()==false)||(strCurrentComboValue.equals(stringDisableMode)==false))
						{
							if (strCurrentComboValue.equals(stringDisableMode))
								disableMode();
							else
								mode.setSubmode(strCurrentComboValue);

						}
					}

					}				

					if (root != null) {
			             root.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				}
			};
			SwingUtilities.invokeLater(ractevt);
		}
	}

	/**
	 * Returns the union of every entry's diagnostics, keeping only the part after the first ":\t"
	 * when there is one; for example, "X:\tY" becomes "Y". The set drops duplicates, and its
	 * iteration order is not fixed.
	 */
	@Override
	public Set<String> getDiagnostic() {
		Set<String> listDiagnostic=new HashSet<String>();

		Iterator<ComboItemStatus> it=listOfItemStatus.iterator();

		while (it.hasNext())
		{
			List<String> conflict=it.next().diagnostics;

			Iterator<String> iter=conflict.iterator();

			while (iter.hasNext())
			{
				String text=iter.next();

				int idx=text.indexOf(":\t");
				if (idx!=-1)
					text=text.substring(idx+2, text.length());

				listDiagnostic.add(text);
			}
		}



		return listDiagnostic;

	}

	@Override
	public boolean isSet()
	{
		// A mode counts as set exactly when it has a current submode.
		Mode smode=mode.getCurrentSubmode();
		return (smode!=null);
	}

	@Override
	public void cleanUp() {
		
		// The listener is removed first, so emptying the combo does not run actionPerformed.
		comboMode.removeActionListener(this);
		comboMode.removeAllItems();
		listOfItemStatus.clear();
		
	}
	
	/**
	 * Replaces all items with the comma-separated tokens; StringTokenizer skips empty tokens.
	 */
	protected void fillCombo(JComboBox cb, String listOfItem) {
		cb.removeAllItems();
		StringTokenizer st=new StringTokenizer(listOfItem,",");
		while (st.hasMoreTokens()) {
			String item=st.nextToken();
			cb.addItem(item);
		}
	}

	/**
	 * Joins the diagnostics with an italic "or/and" and a line break between them; with no
	 * diagnostics it returns an empty string.
	 */
	protected String buildHtmlTips() {
		String dgTip="";

		Set<String> diag=getDiagnostic();
		Iterator<String> itConflict=diag.iterator();
		while(itConflict.hasNext())
		{
			dgTip+=itConflict.next();

			if (itConflict.hasNext())
				dgTip+="<i> or/and<br></i>";


		}

		return dgTip;
	}
	
	/**
	 * Status of one combo entry: name is what setSelectedItem matches, and a new entry starts
	 * usable with no diagnostics.
	 */
	class ComboItemStatus
	{
		boolean available;
		boolean enabled;
		List<String> diagnostics;
		String name;

		public ComboItemStatus(String itemname)
		{
			name=itemname;
			available=true;
			enabled=true;

			diagnostics=new ArrayList<String>();
		}

	}

	class ComboMode extends JComboBox
	{

		public ComboMode(List<ComboItemStatus> itemsStatus) {
			super();

			this.setRenderer(new PeriphModeComboRenderer());
		}
		public ComboMode() {
			super();
		}

		/**
		 * True only between the updating(true) and updating(false) calls in updateMode.
		 */
		private boolean isUpdating=false;

		// SetSelectedItem works only if the item is available and enabled, unless updating
		@Override
		public void setSelectedItem(Object anObject)
		{
			if (isUpdating)
			{
				super.setSelectedItem(anObject);
				return;
			}

			// Selects only if an entry with this name is both available and enabled; an unusable
			// or unknown name leaves the current selection unchanged.
			String item=(String)anObject;


			for (ComboItemStatus itemStatus:listOfItemStatus) {
				if (itemStatus.name.equals(item))
				{
					if ((itemStatus.available==true)&&(itemStatus.enabled))
					{
						super.setSelectedItem(anObject);
					}
				}
			}



		}

		private void updating(boolean b) {
			isUpdating=b;

		}
	}




	/**
	 * Shows entries from the status at the same index. An index of -1, which is the closed combo's
	 * own cell, has no status and gets only selection colours or default colours.
	 */
	class PeriphModeComboRenderer extends BasicComboBoxRenderer {
		@Override
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			String tooltip="";

			setIcon(null);
			ComboItemStatus itemStatus=null;
			if ((index>-1)&&(index<listOfItemStatus.size()))
			{
				itemStatus=listOfItemStatus.get(index);
				// Unusable entries get a tooltip headed "Disabled" or "Conflict with" that lists
				// their diagnostics.
				if ((itemStatus.enabled==false)||(itemStatus.available==false))
				{
					String conflictItems="";
					Iterator<String> it=itemStatus.diagnostics.iterator();
					while (it.hasNext())
					{
						conflictItems+=it.next();

						if (it.hasNext()) conflictItems+="<i> or/and</i><br>";
					}

					String item=(String)list.getModel().getElementAt(index);

					if (itemStatus.enabled==false)
						tooltip="<html><b>"+item+"</b> Disabled:<br>"+conflictItems+"</html>";
					else
						tooltip="<html><b>"+item+"</b> Conflict with:<br>"+conflictItems+"</html>";
				}

			}

			// The tooltip is set on the whole list, so each rendered cell replaces the previous
			// one's; a selected usable entry shows the rules diagnostic and its result icon.
			if (isSelected) 
			{
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
				if (index>-1)
					if (tooltip.isEmpty()==false)
						list.setToolTipText(tooltip);
					else {
						String ruleTooltip=RulesEngine.getDiagnostic(mode,value);
						if (ruleTooltip.isEmpty()) 
							list.setToolTipText(null);
						else
						{
							setIcon(MXGuiUtils.getIcon(RulesEngine.getResult()));
							ruleTooltip="<html>"+ruleTooltip+"</html>";
							list.setToolTipText(ruleTooltip);
						}
					}


			}
			else 
			{
				// A conflicting entry takes the unavailable colour, a disabled entry takes the
				// disabled foreground, and a usable entry takes the list colours and the rules
				// tooltip.
				if (itemStatus!=null)
				{

					if (itemStatus.available==false)
					{
						setBackground(colorsMgr.getColor("PeriphUnvailableColor"));
						setForeground(STGraphicChart.BlackFG.getColor());
					}
					else if (itemStatus.enabled==false)
					{
						setBackground(list.getBackground());
						setForeground(UIManager.getColor("ComboBox.disabledForeground"));
					}
					else
					{
						setBackground(list.getBackground());
						setForeground(list.getForeground());
						String ruleTooltip=RulesEngine.getDiagnostic(mode,value);
						if (ruleTooltip.isEmpty()) 
							list.setToolTipText(null);
						else
						{
							ruleTooltip="<html>"+ruleTooltip+"</html>";
							setIcon(MXGuiUtils.getIcon(RulesEngine.getResult()));
							list.setToolTipText(ruleTooltip);
						}
					}
				}
			}

			setFont(list.getFont());
			setText((value == null) ? "" : value.toString());

			return this;

		}
	}

	/**
	 * Gives the combo the width left after the label; for example, 300 with an 80-pixel label
	 * gives a minimum width of 220, keeping the combo's preferred height.
	 */
	@Override
	public void changeWidth(int newWidth) {

		int comboWidth=newWidth-labelModeName.getPreferredSize().width;
		Dimension dim=new Dimension(comboWidth,comboMode.getPreferredSize().height);
		comboMode.setMinimumSize(dim);
	}

}
