package com.st.microxplorer.mxsystem;

import com.st.microxplorer.db.DbConfProperties;
import com.st.microxplorer.db.DbImport;
import com.st.microxplorer.importproject.CompleteImport;
import com.st.microxplorer.importproject.ImportEngine;
import com.st.microxplorer.importproject.ImportIPSettingOption;
import com.st.microxplorer.importproject.ImportInfo;
import com.st.microxplorer.importproject.ImportSettingOption;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.util.SemaphoreTrue;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

public class ImportProjectFactory extends ProjectFactory {
	
	private String         mImportIocFilename = "";

	/** Import engine */
	private ImportEngine mImportEng;

	/** Information for the import engine */
	private ImportInfo mInfo = new ImportInfo();

	/** True if import has to be performed by the database import */
	private Boolean mForceDBImport;
	
	/**
	 * Returns true if pack are missed
	 */
	public boolean isMissedPack() {
		return ( !missedPack.isEmpty());
	}

	/**
	 * returns To be imported missing pack list
	 */
	@Override
	public List<String> getMissedPack() {
		return missedPack;
	}
	
	/**
	 * clear Missing pack list
	 */
	public void clearMissedPack() {
		missedPack.clear();
	}
	
	/**
	 * returns true if pack are loaded
	 */
	public boolean isLoadedPack() {
		return ( !loadedPack.isEmpty());
	}

	/**
	 * returns Imported pack list
	 */
	@Override
	public List<String> getLoadedPack() {
		return loadedPack;
	}
	
	/**
	 * clear loaded pack list 
	 */
	public void clearLoadedPack() {
		loadedPack.clear();
	}	
	
	/**
	 * Returns an empty string on success; on failure returns and stores the error text, except for
	 * the unknown-context case, which returns "" without setting mError.
	 */
	private String importConfigAnalysis() {
		
		boolean previousOptionalMessageFlag =false ; 
		
		mMcu.setErrorCode(0);
			
		/* suppress log while loading Optional part */
		previousOptionalMessageFlag = MxSystem.output().getOptionalMessageFlag();
		MxSystem.output().setOptionalMessageFlag(false);
					
		mError = loadImportConfig();
				
		/* resume log for Optional part */
		MxSystem.output().setOptionalMessageFlag(previousOptionalMessageFlag);

		// Runs before the error check, so a multi-context project file is rejected even when
		// loading reported no error.
		if( mInfo.getIocMcu().getContexts().size() > 1 )
		{
			mError = "Import \'" + mInfo.getIocMcu().getName() + "\' not supported (multiple context)";
			return mError;
		}
		if (mError.isEmpty()) {

			// The complete engine is used only when the project's Mcu loaded and the database
			// import is not forced; otherwise the database engine is used.
			if (mInfo.isIocMcuLoaded() && !mForceDBImport) {
				mImportEng = new CompleteImport(mInfo);
			} else {
				mImportEng = new DbImport(mInfo);
			}
			/* for import, force CortexM4 */
			if( mMcu.getContexts().size() > 1 )
			{
				log.warn("Multiple context product \'" + mMcu.getName() + "\' (" + mMcu.getFamily() + ") : force \'CortexM4\' (default)" );
				String [] args ={"CortexM4"};
				Context targetContext = mMcu.getContext( args[0]);
				if( targetContext == null )
				{
					log.error("Unknown context : " + args[0]);
					return "";
				}
				else
				{	
					for( IP lIP : mMcu.getListOfIP() )
					{						
						/* add IP to only one context */
						for( Context lContext : lIP.getContextAllowed().getContextsContainingIP() )
						{
							lContext.removeIP( lIP, false);
						}										
						targetContext.addIP( lIP, false);					
					}
				}									
			}
			
			mImportEng.setImportPinningOption(mMcu);
			
			// Import Config : analysis;
			mImportEng.importConfigAnalysis(mMcu);
			mImportEng.displayImportAnalysisLog();

		}

		return mError;
	}
	
	public List<ImportIPSettingOption> getImportedIPs() {
		return mImportEng.getImportListofIPOptions();
	}
	
	public String getIocMcuName() {
		return mImportEng.getIocMcuUserName();
	}
	
	public Mcu getIocMcu() {
		return mImportEng.getIocMcu();
	}	

	public void doImport() {
		
		// The semaphore stays set only while tryImport runs; if tryImport throws, it is not
		// removed.
		mMcu.getParser().addSemaphore("EventMcuSemaphoreProjectLoadOnGoing", new SemaphoreTrue( "EventMcuSemaphoreProjectLoadOnGoing") );
		
		mMcu.setErrorCode(0);
		mImportEng.tryImport(mMcu);
		
		mMcu.getParser().removeSemaphore("EventMcuSemaphoreProjectLoadOnGoing");
		
		// notify NVIC priority import
		mMcu.notifyNVICImport();
		
		// check correct power supply configuration 
		mMcu.checkAvailability();		
	}
	
	public void getImportReport(String logfile) throws IOException {
		mImportEng.getImportReport(mMcu, logfile);
	}

	public void setConstraintsForGPIOPin(String GPIOConstraint){	
			 ImportEngine.constraintsGPIO.add(GPIOConstraint);		
	}

	public void setAutoImport() {
		mImportEng.setAutoImportIpOptions();
	}
	
	public boolean setManualImport(String from, String to) {
		return mImportEng.setManualImportIpOption(from, to);
	}

	/**
	 * Release the global data used to compute the IOC Importation 
	 */
	public void finishImport() {
		if ( mImportEng != null) {
			mImportEng.doImportConfigCleanup();
			mImportEng = null;
		}
	}

	/**
	 * Displays the import analysis log
	 */
	public void displayLogAnalysis() {
		mImportEng.displayImportAnalysisLog();
	}
	
	public DbConfProperties getImportedConfProperties() {
		return mInfo.getConfProperties();
	}

	/**
	 * Throws if called before analysis has created the engine or after finishImport has cleared
	 * it.
	 */
	public boolean isSuccessed() {
		return (mImportEng.tryImportSuccessed() && mError.isEmpty() );
	}
	
	
	/**
	 * Load the Import IOC File
	 * 
	 */	
	public String loadImportConfig()
	{
		String iocMcuUserName = "";
		String iocMcuInternalName;
		String iocMcuFileVersion;
		
			
		// A separate factory reads the project file, so the file's properties and Mcu stay apart
		// from this factory's current configuration.
		ProjectFactory projectFactory= new ProjectFactory();
		projectFactory.setDbVersionLoaded(getMxVersionLoaded());
		projectFactory.setMxCubeVersion( getMxCubeVersion() );
		projectFactory.setMxDataBaseVersion( getMxDataBaseVersion());
		
		boolean iocMcuLoaded = projectFactory.startLoadConfig( mImportIocFilename);
		super.setDefines(projectFactory.getDefines());
	
		// Replaces the missing-pack list with the one reported for the imported file.
		missedPack = projectFactory.getMissedPack();
		
		
		iocMcuFileVersion =  projectFactory.getProperty("File.Version", "");
		iocMcuInternalName=  projectFactory.getProperty("Mcu.Name", "");		
		
		mError= "";
		
		// The file is accepted only if it names an Mcu, carries a file version, and the Mcu name
		// starts with the current target.
		if( (iocMcuInternalName.isEmpty()) || (iocMcuFileVersion.isEmpty()) || ( !(iocMcuInternalName.startsWith( MxSystem.getTarget())))) 
		{
			mError= projectFactory.getError();
			if( mError.isEmpty() )
			{
				mError = "Import \'" + mImportIocFilename + "\' not supported (Mcu name or file version not valid for the current target)";
			}
		}
		else
		{		
			// The user name falls back to the internal Mcu name when the file has none.
			iocMcuUserName = projectFactory.getProperty("Mcu.UserName", iocMcuInternalName);
			mInfo.addLogAnalysis( -1, "Import Analysis: "+ mImportIocFilename + " project");
	
			if (!iocMcuUserName.equals(mMcu.getName())) {
				mInfo.addLogAnalysis( 1, "The Mcu ("+ iocMcuUserName + ") found in the Project being imported is not the same as the Mcu ("+  mMcu.getName() + ") currently edited");
			}
			if (!iocMcuLoaded) {
				mInfo.addLogAnalysis( 2," The Mcu ("+iocMcuUserName+ ") is an old version mcu, some configuration can not be imported!" );
			}
			
			if( !mMcu.isHALSupported()) 
			{
				projectFactory.getProperties().setHALNotSupported();
			}
				
			/*  FMC special */
			IP fmc = mMcu.getFMC();
            if( fmc != null)
			{
            	projectFactory.getProperties().setFMCName( fmc.getName());            	
            }
            
            projectFactory.getProperties().doImport(true);
		}			
		
		// Import info is filled even on error, so later steps read the file's properties and Mcu
		// whatever the outcome.
		mInfo.setConfProperties(projectFactory.getProperties());
		mInfo.setIocMcu(projectFactory.getMcu());

		mInfo.setIocMcuLoaded(iocMcuLoaded);

		mInfo.setIocMcuUserName(iocMcuUserName);

		return mError;

	}	
	
	/**
	 * Return list of GP IOs options
	 */
	public List<ImportSettingOption> getImportGPSettingOptions()
	{
		return ImportEngine.getImportGPSettingOptions();
	}

	/**
	 * Return list of IP options
	 */
	public List<ImportIPSettingOption> getImportIPOptions()
	{
		return getImportedIPs();
	}

	public String getImportIocMcuName()
	{
		return getIocMcuName();
	}
	
	public Mcu getImportSrcMcu()
	{
		return getIocMcu();
	}
	
	/**
	 * provide some information on the imported property file (status)
	 * @param path imported property file path/name
	 * @param forceDBImport : force the database import
	 * @return status is ok if true
	 */
	public boolean analyseImportConfig( String path, boolean forceDBImport) 
	{
		// Stored before the empty-path check, so the flag changes even when the call fails early.
		mForceDBImport = forceDBImport;
		if( path.isEmpty())
		{
			mError = "ImportProjectFactory: Mcu ioc File name is not specified";
			mMcu.setErrorCode(2);
			return false;
		}
		mImportIocFilename = path;
		
		mError = importConfigAnalysis(); 
		boolean ret = mError.isEmpty();
		
		/* load the imported configuration properties */
		importConfProperties( getImportedConfProperties());
		
		if( ret == false)
		{
			MxSystem.output().printError(" Project Import failed: " + mError);
		}
					
		return ret;
	}
	
	/**
	 * clean up operation of property file load phase:
	 * releases the import engine and cleans up the contexts.
	 */
	public void cleanUpImportConfig()
	{
		finishImport();
		cleanUpImportConfigMPU( false);
	}
	
	public void cleanUpImportConfigMPU( boolean message)
	{
		/* CoreCortex management ; keep "CortexM4" by default */
		if( MxSystem.getMxMcu().getContexts().size() > 1 )
		{
			cleanUpImportContextMPU( message);
		}		
	}

	/**
	 * Tries the import operation
	 * Operation must be performed after IOC property file load
	 */
	public void testImportConfig()
	{
		MxSystem.output().printMessage(" ");
		MxSystem.output().printMessage("Import Try :");	
		
		doImport();
	}
	
	/**
	 * Doing import operation
	 * Operation must be performed after IOC property file analyse
	 * 
	 * @return import status
	 * 		ok if true
	 */
	public boolean doImportConfig() 
	{
		displayLogAnalysis();

		MxSystem.output().printMessage(" ");
		MxSystem.output().printMessage("Import :");	
		doImport();
		
		cleanUpImportConfigMPU( true);
		
		return isSuccessed();			
	}
	
	public void cleanUpImportContextMPU( boolean message)
	{
		// suppress CoreCortex management ; keep "CortexM4" by default
		String[] args = {"CortexM4"};
		Context targetContext = MxSystem.getMxMcu().getContext( args[0]);
		
		// Collects the coupling groups of IPs in use; unused IPs and DMA IPs in those groups are
		// kept in their contexts.
		HashSet<String> ctxcouple = new HashSet<String>();
		if( targetContext == null )
		{
			log.error("Unknown context : " + args[0]);
		}

		for( IP lIP : MxSystem.getMxMcu().getListOfIP() )
		{						
			if( lIP.isUsed() )				
			{
				String lCouplingGroupName = lIP.getContextAllowed().getCouplingGroupName();
				if( !lCouplingGroupName.equals("") )
				{
					ctxcouple.add( lCouplingGroupName);
				}											
			}
		}
		
		for( IP lIP : MxSystem.getMxMcu().getListOfIP() )
		{						
			// DMA IPs are treated like unused ones and removed from CortexM4 unless their coupling
			// group is in use.
			if( (lIP.isUsed()==false) || ( lIP.isDMA()) )
			{
				/* keep IPs whose coupling group is used */
				boolean coupled = false;
				String lCouplingGroupName = lIP.getContextAllowed().getCouplingGroupName();
				if( !lCouplingGroupName.equals("") )
				{
					for( String koople : ctxcouple )
					{
						if( koople.equals( lCouplingGroupName) )
						{
							coupled = true;
						}
					}
				}
				// If CortexM4 does not exist, the error is logged and no IP is removed.
				if( !coupled && targetContext != null )
				{
					targetContext.removeIP( lIP, true);
				}
			}
			else
			{
				for( Context lContext : lIP.getContextAllowed().getContextsContainingIP() )
				{
					if( lContext.isIPSelected( lIP) )
					{
						if( message )
						{
							MxSystem.output().printMessage( lIP.getInstanceName() + " is assigned to \'" + lContext.getName() + "\' context");
						}
						// Reports only the first context in which the IP is selected.
						break;
					}
				}
			}
		}
	}
	
	public void completeImportConfig()
	{
		mImportEng.checkIPParqmeters( mMcu);
		MxSystem.output().setIndent( 0);
		MxSystem.output().printMessage("Importing project completed");
	}
	
	public void checkAfterClockImport()
	{
		String message = mImportEng.checkIPConfigAfterClockImport( mMcu);
		if( !message.isEmpty() )
		{
			MxSystem.output().printWarning( message);
		}
		MxSystem.output().printMessage("Importing project completed");
	}

}
