package builders;

import Util.Functions;

import convertor.Convertor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keil builder
 *
 */
public class KeilBuilder extends Builder {

    /**
     * Create the build command for the Keil MDK UV4.exe.
     *
     * @return list of build commands, or null if Keil is not installed
     */
    @Override
    public List<ProcessBuilder> getBuildCommands() throws IOException {

        Convertor.generateDebugInfoFile("KeilBuilder::getBuildCommands(): In\n");

        //if keil is not existed on current pc then return null
        if (!(new File(installPath).exists())) {
            return null;
        }

        String keilbuildex = installPath + Functions.getSeparator() + "UV4" + Functions.getSeparator() + "UV4.exe";

        ArrayList<ProcessBuilder> pbs = new ArrayList<>();

        // "-o" makes UV4 write its own log to outputLog, so no stream redirect is set.
        ProcessBuilder pb = new ProcessBuilder(keilbuildex, "-r", inputProject, "-j0", "-o", outputLog);
         
        if (projectConfigs.contains(config)) { // config provided
            // Appended after the base arguments, so the target option comes last on the command
            // line.
            pb.command().add("-t");
            pb.command().add(config);
        } else { // no config provided
            // Without a known config, all targets are built by a single process; run() then
            // multiplies the timeout.
            pb.command().add("-z");
        }

        Convertor.generateDebugInfoFile("KeilBuilder::getBuildCommands(): create command : " + String.join(" ", pb.command()) + "\n");

        // set commands list
        pbs.add(pb);

        Convertor.generateDebugInfoFile("KeilBuilder::getBuildCommands(): Out\n");

        return pbs;

    }

}
