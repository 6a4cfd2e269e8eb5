/*
 * FreeMarker template method that turns one decimal number string into a lowercase hexadecimal
 * string, for example "255" gives "ff".
 */
package com.st.microxplorer.codegenerator;

import freemarker.template.SimpleScalar;
import freemarker.template.TemplateMethodModel;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

import java.util.List;

import org.apache.log4j.Logger;

public class FTLUtilDecNberToHexaString implements TemplateMethodModel {
	private static final Logger log = Logger.getLogger(FTLUtilDecNberToHexaString.class.getName());

    @Override
    public TemplateModel exec(@SuppressWarnings("rawtypes")
    final List args) throws TemplateModelException {
    	// param list:
    	// 	1. decimal number
        if (args.size() != 1) {
            // With any argument count other than one, it logs an error and returns null instead of
            // throwing.
            log.error("Wrong arguments");
            return null;
        }
        // A non-numeric argument makes parseLong throw NumberFormatException. A negative number is
        // printed in two's complement, so "-1" gives sixteen f characters.
        long nberDec = Long.parseLong((String) args.get(0));


        SimpleScalar myString=new SimpleScalar(Long.toHexString(nberDec).toLowerCase());
        return myString;


    }
}
