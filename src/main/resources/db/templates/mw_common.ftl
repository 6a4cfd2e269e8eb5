<#-- Macros shared by the middleware templates (none in this database); every template sees them as "mw_common". -->
