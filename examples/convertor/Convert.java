/**
 * Example: writes the projects a .scratch file asks for, one per toolchain it lists, and prints
 * the outcome of each. Arguments: the .scratch file, the folder of the STM32CubeIDE services JAR.
 * Run from the repository root with: mvn -q process-classes exec:exec@convertor-example
 */
public class Convert {
	public static void main(String[] args) throws Exception {
		convertor.Convertor convertor = new convertor.Convertor();
		convertor.setSTM32CubeIDEServicesJarLocation(args[1]);
		// One convert call per toolchain listed in the .scratch file; the counts printed are read
		// right after that call, before the next toolchain.
		for (String toolchain : parsers.FromScratchParser.getDestinations(args[0])) {
			String status = convertor.convert(args[0], toolchain);
			System.out.println(toolchain + ": " + status + " errors " + convertor.getResult().getErrors()
					+ " warnings " + convertor.getResult().getWarnings());
		}
	}
}
