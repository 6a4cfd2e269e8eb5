/*
 * Builds an IAR project by creating one IarBuild.exe process per configuration, each appending its
 * combined output to the one log file at outputLog. The inherited build() runs these processes in
 * order and then reads that log to set the result.
 */
package builders;

import Util.Functions;

import convertor.Convertor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * IAR Builder to build an IAR project
 *
 */
public class IarBuilder extends Builder {

    @Override
    public List<ProcessBuilder> getBuildCommands() throws IOException {

        Convertor.generateDebugInfoFile("IarBuilder::getBuildCommands(): In\n");

        // toolchain not installed
        if (!(new File(installPath).exists())) {
            // A null list makes the inherited build() skip running processes and go straight to
            // reading the log for the result.
            return null;
        }

        ArrayList<ProcessBuilder> pbs = new ArrayList<>();

        String iarbuildex = installPath + Functions.getSeparator() + "common" + Functions.getSeparator() + "bin" + Functions.getSeparator() + "IarBuild.exe";

        ArrayList<String> configs_to_build = new ArrayList<>();
        // Only the requested config is built when it is one of the project's configs; any other
        // value, including null, builds every config.
        if (projectConfigs.contains(config)) {
            configs_to_build.add(config);
        } else {
            configs_to_build.addAll(projectConfigs);
        }

        // delete old log file
        File logfile = new File(outputLog);
        // The log is removed once, before the loop, because every command appends to it; this
        // keeps output from an earlier run out of this build's result.
        logfile.delete();

        for (String config_to_build : configs_to_build) {

            ProcessBuilder pb = new ProcessBuilder(iarbuildex, inputProject, "-build", config_to_build);
            // combine stdout and stderr
            pb.redirectErrorStream(true);
            // redirect stdout to log file
            pb.redirectOutput(ProcessBuilder.Redirect.appendTo(logfile));

            pbs.add(pb);

            Convertor.generateDebugInfoFile("IarBuilder::getBuildCommands(): create command : " + String.join(" ", pb.command()) + "\n");
        }

        Convertor.generateDebugInfoFile("IarBuilder::getBuildCommands(): Out\n");

        return pbs;

    }

}
