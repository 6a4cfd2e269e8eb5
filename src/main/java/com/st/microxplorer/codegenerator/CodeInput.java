/*
 * Holds the inputs for one generation job: a map of named data lists, a template path, an output
 * path, a list of template variables, plus a condition string, a type, a destination folder and a
 * header-include flag. The map, template, output path and variable list have the shapes that the
 * Map-based CodeEngine constructor takes. Setters change each field on its own, and the map and
 * lists are shared by reference rather than copied.
 */
package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CodeInput {
        private Map<String,List> dataModels;
        private String template;
        private String outputFile;
        private List<String> includeFiles = null;
        private List<Variable> variables = null;
        private String condition = "1=1";
        private String type = "default";
        /**
         * Both constructors set this to the same path as outputFile, and setOutputFile never
         * touches it, so the first path stays readable after the output is redirected.
         */
        private String originalOutputFile;
        private String destinationFolder = "";
        private boolean includedFile = false;

        /**
         * The map is stored by reference, so later addData and addComponents calls also write into
         * the caller's map.
         */
        public CodeInput(Map<String,List> _components,String _template, String _outputFile){
                dataModels=_components;
                template = _template;
                outputFile = _outputFile;
                originalOutputFile = _outputFile;
                variables = new ArrayList<Variable>();
        }

        public CodeInput(Map<String,List> _components, String _template, String _outputFile, List<Variable> _variables){
            dataModels=_components;
            template = _template;
            outputFile = _outputFile;
            originalOutputFile = _outputFile;
            // As in the three-argument constructor, variables starts as an empty list; a null or
            // empty list leaves it empty.
            variables = new ArrayList<Variable>();
            // Each element is copied into this object's own list, so the caller's list is not kept
            // and later changes to it do not show up here.
            if( _variables != null && !_variables.isEmpty()){
                if(variables == null)
                    variables = new ArrayList<>();
                Iterator<Variable> it = _variables.iterator();
                while (it.hasNext()){
                    variables.add(it.next());
                }
            }
        }

        /**
         * This constructor always throws, so every instance comes from one of the two constructors
         * above and starts with a non-null variables list.
         */
        public CodeInput()
        {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public boolean isIncludedFile() {
            return includedFile;
        }

        /**
         * The flag only turns on when true is passed and outputFile ends in ".h", for example
         * "main.h" but not "main.c". Passing false never clears a flag that is already set.
         */
        public void setIncludedFile(boolean includedFile) {
            if (includedFile && outputFile.endsWith(".h"))
                this.includedFile = includedFile;
        }

        public String getDestinationFolder() {
           return destinationFolder;
        }

        public void setDestinationFolder(String destinationfolder) {
           this.destinationFolder = destinationfolder;
        }

        public void addData(String key , List datas){
                dataModels.put(key,datas);
        }

        public Map<String,List> getComponents() {
                return dataModels;
        }

        public void setComponents(Map<String,List> components) {
                this.dataModels = components;
        }

        public String getTemplate() {
                return template;
        }

        public void setTemplate(String template) {
                this.template = template;
        }

        public String getOutputFile() {
                return outputFile;
        }

        public void setOutputFile(String outputFile) {
                this.outputFile = outputFile;
        }

        public List<String> getIncludeFiles() {
                return includeFiles;
        }

        public void setIncludeFiles(List<String> includeFiles) {
                this.includeFiles = includeFiles;
        }

        public List<Variable> getVariables() {
                return variables;
        }

        public void setVariables(List<Variable> variables) {
                this.variables = variables;
        }

        /**
         * The list is cleared in place. If setVariables handed in a caller's list, that list is
         * emptied too, and after setVariables(null) this call throws NullPointerException.
         */
        public void resetVariables() {
                variables.clear();
        }

        /**
         * Only the first variable whose name matches is removed, and newVar always goes at the
         * end. For example, with [a, b, c], updating "a" gives [b, c, a']. If no name matches,
         * newVar is simply appended.
         */
        public void updateVariable(String varName, Variable newVar) {
                Variable currentVar = null;
                for (Variable var : variables) {
                        if (var.getName().contentEquals(varName)) {
                                currentVar = var;
                                break;
                        }
                }
                if (currentVar != null)
                        variables.remove(currentVar);
                variables.add(newVar);
        }

        /**
         * putAll overwrites entries that share a key, so the incoming lists win over existing
         * ones.
         */
        public void addComponents(Map<String,List> components) {
                this.dataModels.putAll(components);
        }

        @Override
        public String toString() {
                return "CodeInput [dataModels = " + dataModels + ", template = " + template + ", outputFile = "
                                + outputFile + ", includeFiles = " + includeFiles + ", variables = " + variables + "]";
        }

        public String getCondition() {
                return condition;
        }

        public void setCondition(String condition) {
                this.condition = condition;
        }

        public String getType() {
                return type;
        }

        public void setType(String type) {
                this.type = type;
        }

        public String getOriginalOutputFile() {
                return originalOutputFile;
        }

        public void setOriginalOutputFile(String originalOutputFile) {
                this.originalOutputFile = originalOutputFile;
        }

}
