/*
 * Stand-in for MuPDF's MuPDFCore (com.artifex.mupdflib), a native PDF renderer that no registry
 * serves here. A renderer is not rebuilt: the app only holds an opened document of this type.
 */
package com.artifex.mupdflib;

public class MuPDFCore {
}
