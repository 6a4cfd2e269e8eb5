package builders;

import Util.Functions;

import convertor.Convertor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * SW4STM32 builder
 *
 */
public class SW4STM32Builder extends Builder {

    /**
     * Create the headless eclipse build command for SW4STM32.
     *
     * @return list of build commands, or null if SW4STM32 is not installed
     */
    
    @Override
    public List<ProcessBuilder> getBuildCommands() throws IOException {
        
        Convertor.generateDebugInfoFile("SW4STM32Builder::getBuildCommands(): In\n");
        
        //if SW4STM32 is not existed on current pc then return null
        if (!(new File(installPath).exists())) {
            return null;
        }
        
        // get executable path
        String sysbuildex = installPath + Functions.getSeparator() + "eclipse";
        // On Windows slashes become backslashes; elsewhere each backslash becomes "//".
        String workspace = System.getProperty("os.name").toLowerCase(Locale.ROOT).contains("win")
                ? inputProject.replace("/", "\\") : inputProject.replace("\\", "//");
        
        ArrayList<ProcessBuilder> pbs = new ArrayList<>();
        
        ProcessBuilder pb = new ProcessBuilder(sysbuildex, "--launcher.suppressErrors", "-nosplash", "-application", "org.eclipse.cdt.managedbuilder.core.headlessbuild");
        // The working directory is the install folder.
        pb.directory(new File(installPath));
        
        // combine stdout and stderr
        pb.redirectErrorStream(true);
        // redirect stdout to log file
        pb.redirectOutput(new File(outputLog));
        
        if (projectConfigs.contains(config)) { // config provided
            // A given config is imported from a subfolder of the workspace named after that
            // config.
            pb.command().addAll(Arrays.asList("-cleanBuild", config, "-data", workspace, "-import", workspace + "/" + config));
        } else { // no config provided
            // With no known config, "all" is clean-built after every project in the workspace is
            // imported.
            pb.command().addAll(Arrays.asList("-cleanBuild", "all", "-data", workspace, "-importAll", workspace));
        }
        
        // set commands list
        Convertor.generateDebugInfoFile("SW4STM32Builder::getBuildCommands(): create command : " + String.join(" ", pb.command()) + "\n");
        pbs.add(pb);
        
        Convertor.generateDebugInfoFile("SW4STM32Builder::getBuildCommands(): Out\n");
        
        return pbs;
        
    }
    
}
