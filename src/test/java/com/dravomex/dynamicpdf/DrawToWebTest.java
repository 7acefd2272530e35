package com.dravomex.dynamicpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.eclipse.jetty.ee8.servlet.ServletContextHandler;
import org.eclipse.jetty.ee8.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.Test;

/** Document.drawToWeb answering a request in a servlet container on the loopback interface. */
public class DrawToWebTest
{
    @Test
    public void servletAnswersWithTheDocument() throws Exception
    {
        Server server = new Server();
        // The connector is given no port, so the socket below connects to whatever getLocalPort
        // reports once the server runs.
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new HttpServlet()
        {
            @Override
            protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
            {
                Document document = new Document();
                document.getPages().add(new Page(400, 500, 50));
                document.getPages().add(new Page(400, 500, 50));
                document.drawToWeb(request, response, response.getOutputStream(), "contract.pdf", false);
            }
        }), "/contract");
        server.setHandler(context);
        server.start();
        byte[] answer;
        try
        {
            Socket socket = new Socket("127.0.0.1", connector.getLocalPort());
            try
            {
                OutputStream out = socket.getOutputStream();
                // An HTTP/1.0 request without keep-alive lets the server close the connection
                // after replying, which ends the read loop below.
                out.write("GET /contract HTTP/1.0\r\nHost: localhost\r\n\r\n".getBytes("ISO-8859-1"));
                out.flush();
                InputStream in = socket.getInputStream();
                ByteArrayOutputStream read = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                // read returns -1 at end of stream, so the loop collects every byte of the reply.
                for (int n; (n = in.read(chunk)) > 0; )
                    read.write(chunk, 0, n);
                answer = read.toByteArray();
            }
            finally
            {
                socket.close();
            }
        }
        finally
        {
            // The server is stopped even when the socket exchange throws.
            server.stop();
        }
        String text = new String(answer, "ISO-8859-1");
        // The blank line ends the header block; body is the offset of the first body byte.
        int body = text.indexOf("\r\n\r\n") + 4;
        String head = text.substring(0, body);
        assertTrue(head, head.startsWith("HTTP/1.1 200"));
        // the disposition names the file (its header name and the text before the name are hidden strings of Document)
        assertTrue(head, head.contains("contract.pdf\r\n"));
        // Content-Length must equal the number of bytes after the header block.
        assertTrue(head, head.contains("Content-Length: " + (answer.length - body) + "\r\n"));
        // Decoding and encoding through ISO-8859-1 gives back the original bytes, so the PDF body
        // reaches the parser unchanged.
        PDDocument pdf = Loader.loadPDF(text.substring(body).getBytes("ISO-8859-1"));
        try
        {
            assertEquals(2, pdf.getNumberOfPages());
        }
        finally
        {
            pdf.close();
        }
    }
}
