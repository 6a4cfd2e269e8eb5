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
 * True Studio builder
 *
 */
public class TrueStudioBuilder extends Builder {

    /**
     * Create the headless eclipse build command using TrueSTUDIOc.exe.
     *
     * @return list of build commands, or null if TrueSTUDIO is not installed
     * @throws java.io.IOException
     */
    @Override
    public List<ProcessBuilder> getBuildCommands() throws IOException {

        Convertor.generateDebugInfoFile("TrueStudioBuilder::getBuildCommands(): In\n");

        // if TrueSTUDIO is not existed on current pc then return null
        if (!(new File(installPath).exists())) {
            return null;
        }

        // get executable path
        String tsbuildex = installPath + Functions.getSeparator() + "ide" + Functions.getSeparator() + "TrueSTUDIOc.exe";
        // On Windows slashes become backslashes; elsewhere each backslash becomes "//".
        String workspace = System.getProperty("os.name").toLowerCase(Locale.ROOT).contains("win")
                ? inputProject.replace("/", "\\") : inputProject.replace("\\", "//");
        
        ArrayList<ProcessBuilder> pbs = new ArrayList<>();
        
        // No working directory is set, unlike the SW4STM32 builder, so the process uses the JVM's
        // current directory.
        ProcessBuilder pb = new ProcessBuilder(tsbuildex, "--launcher.suppressErrors", "-nosplash", "-application", "org.eclipse.cdt.managedbuilder.core.headlessbuild");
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
        Convertor.generateDebugInfoFile("TrueStudioBuilder::getBuildCommands(): create command : " + String.join(" ", pb.command()) + "\n");
        pbs.add(pb);
        
        Convertor.generateDebugInfoFile("TrueStudioBuilder::getBuildCommands(): Out\n");
        
        return pbs;
        
    }
    
}
