/*
 * Starts an in-memory MongoDB server on localhost:27017, seeds two databases, then runs
 * TestMongodb.main with standard output captured. The captured text is cut into sections between
 * fixed heading lines, and each section is checked for what main printed. The server must be bound
 * before any client connects, and System.out is swapped only around the call to main.
 */
package testmongodb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Runs TestMongodb.main against the in-memory stand-in for a MongoDB server on localhost:27017
 * and checks each of its four jobs in what it prints.
 */
public class TestMongodbTest {

    @Test
    public void mainDoesItsFourJobs() throws Exception
    {
        MongoServer server=new MongoServer(new MemoryBackend());
        server.bind("localhost",27017);
        PrintStream out=System.out;
        ByteArrayOutputStream captured=new ByteArrayOutputStream();
        try
        {
            // Seeding happens before output is captured, so these inserts add nothing to the text
            // checked below.
            MongoClient mongoClient=new MongoClient();
            mongoClient.getDB("bibliotheque").getCollection("Auteur").insert(new BasicDBObject("Nom","Ancien"));
            mongoClient.getDB("autre").getCollection("Chose").insert(new BasicDBObject("Nom","Chose"));
            mongoClient.close();
            // Autoflush pushes each println into the buffer as it is written.
            System.setOut(new PrintStream(captured,true,StandardCharsets.UTF_8));
            TestMongodb.main(new String[0]);
        }
        finally
        {
            // Runs even if main throws, so later tests get the real console back and the port is
            // released.
            System.setOut(out);
            server.shutdownNow();
        }
        // Decodes with the same charset as the PrintStream, so accented headings such as "données"
        // still match.
        String printed=captured.toString(StandardCharsets.UTF_8);

        List<String> databases=section(printed,"--- liste de toutes les bases de données ---","affichage element 1");
        assertTrue(databases.contains("autre"));
        assertFalse(databases.contains("bibliotheque"));

        List<String> authors=section(printed,"affichage de tous les elements","Acces à la premiere information : ");
        assertEquals(6,authors.size());
        assertFalse(printed.contains("Ancien"));

        // Expects a bare "element : " label followed by exactly one document, the one whose Nom is
        // Castafiore.
        List<String> found=section(printed,"Parcours des elements....","affichage de tous les livres");
        assertEquals(2,found.size());
        assertEquals("element : ",found.get(0));
        assertTrue(found.get(1).contains("\"Nom\": \"Castafiore\""));

        // A null end marker makes the section run to the end of the output.
        List<String> books=section(printed,"affichage de tous les livres",null);
        assertEquals(5,books.size());
        for (String book: books)
        {
            assertTrue(book,book.contains("\"Prix\": "));
        }
    }

    /**
     * Returns the lines after the heading line `from`, up to the next `to` line found after it.
     */
    private static List<String> section(String printed,String from,String to)
    {
        // Skips the heading and its newline: a heading of length 3 found at index 10 gives start
        // 14.
        int start=printed.indexOf(from+"\n")+from.length()+1;
        int end=to==null ? printed.length() : printed.indexOf(to+"\n",start);
        // split drops trailing empty strings, so "a\nb\n" yields just [a, b].
        return Arrays.asList(printed.substring(start,end).split("\n"));
    }
}
