/*
 * Stand-in for org.jboleto.JBoleto (JBoleto, not served by any registry): collects boletos and
 * writes them as a PDF, one page per boleto, through Apache PDFBox.
 */
package org.jboleto;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

public class JBoleto {

    private final List<Integer> bancos = new ArrayList<Integer>();

    /**
     * The bean is ignored and only the bank number is kept and printed, whereas JBoleto itself
     * draws each boleto from its bean.
     */
    public void addBoleto(JBoletoBean bean, int banco) {
        bancos.add(banco);
    }

    public ByteArrayOutputStream writeToByteArray() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            for (int banco : bancos) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 14);
                    cs.newLineAtOffset(50, 700);
                    cs.showText("Boleto - banco " + banco);
                    cs.endText();
                }
            }
            doc.save(out);
        }
        return out;
    }
}
