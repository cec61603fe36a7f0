/*
 * Resets and fills a MongoDB database named "bibliotheque" through the legacy DB/DBCollection API,
 * then prints what it reads back. main runs four independent try-with-resources blocks, and each
 * one opens its own MongoClient on the default local server and closes it when the block ends. The
 * order matters: the first block drops the database so a rerun starts empty, the second inserts
 * six authors and prints them, the third queries authors by name, and the last adds five books and
 * prints them. A failure in one block only prints its message, and the next block still runs.
 */
package testmongodb;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;

import java.util.List;
import java.util.regex.Pattern;

public class TestMongodb {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        
        //recherche de l'environnnement
        //concepts de création, base de données, collections et document
        //Objets Mongo, DB, Collection, DBObject, DBCursor 
        
        //supprimer la base de données
        
        //ici, supprimer la bibliotheque si elle existe
        try (MongoClient mongoClient=new MongoClient())
        {
            // The drop comes first so that repeated runs don't pile up duplicate authors and
            // books, since none of the inserts check for existing documents.
            mongoClient.dropDatabase("bibliotheque");
            System.out.println("--- liste de toutes les bases de données ---");
            // This list is read right after the drop, so "bibliotheque" should not appear in it.
            List<String> liste_de_nom=mongoClient.getDatabaseNames();
            for (String s: liste_de_nom)
            {
                System.out.println(s);
            }
        }
        catch (Exception E)
        {
            // Only the message is printed and execution moves on to the next block, so with no
            // server reachable each of the four blocks fails in turn.
            System.out.println(E.getMessage());
        }
        
        //ajouter des données
        try (MongoClient mongoClient=new MongoClient())
        {
            // getDB and getCollection do not create anything on the server by themselves; the
            // database and collection come into existence with the first insert.
            DB db=mongoClient.getDB("bibliotheque");
            DBCollection coll=db.getCollection("Auteur");
            BasicDBObject dbObject=new BasicDBObject();
            dbObject.put("Numero","85478");
            dbObject.put("Nom","Castafiore");
            dbObject.put("Prenom","Emilie");
            dbObject.put("Domicile","Paris");
            coll.insert(dbObject);
            // A fresh object is built for each author because insert adds an _id field to the
            // object it is given, and reusing that object would resend the same _id and be
            // rejected as a duplicate key.
            dbObject=new BasicDBObject();
            dbObject.put("Numero","3547");
            dbObject.put("Nom","Chambord");
            dbObject.put("Prenom","Emilie");
            dbObject.put("Domicile","Nice");
            coll.insert(dbObject);
            dbObject=new BasicDBObject();
            dbObject.put("Numero","542563");
            dbObject.put("Nom","Dupont");
            dbObject.put("Prenom","Pierre");
            dbObject.put("Domicile","Avignon");
            coll.insert(dbObject);
            dbObject=new BasicDBObject();
            dbObject.put("Numero","52136");
            dbObject.put("Nom","Fabière");
            dbObject.put("Prenom","Sylvie");
            dbObject.put("Domicile","Bordeaux");
            coll.insert(dbObject);
            dbObject=new BasicDBObject();
            dbObject.put("Numero","8547585");
            dbObject.put("Nom","Momo");
            dbObject.put("Prenom","Roland");
            dbObject.put("Domicile","Toulouse");
            coll.insert(dbObject);
            dbObject=new BasicDBObject();
            dbObject.put("Numero","78545");
            dbObject.put("Nom","Tintin");
            dbObject.put("Prenom","Thierry");
            dbObject.put("Domicile","Clermont");
            coll.insert(dbObject);
            //accès à une information
            System.out.println("affichage element 1");
            // Without a filter, findOne returns one document in the collection's natural order
            // rather than a chosen one.
            DBObject myDoc = coll.findOne();
            System.out.println(myDoc);
            System.out.println("affichage de tous les elements");
            DBCursor cursor=coll.find();
            while (cursor.hasNext())
            {
                System.out.println(cursor.next());
            }
        }
        catch (Exception E)
        {
            System.out.println(E.getMessage());
        }
        
        //rechercher des éléments
        try (MongoClient mongoClient=new MongoClient())
        {
            DB db=mongoClient.getDB("bibliotheque");
            DBCollection coll=db.getCollection("Auteur");
            // The pattern is unanchored and case-insensitive, so a Nom such as "castafiore" or
            // "Mme CASTAFIORE" would also match; in the sample data exactly one author matches.
            Pattern Nom_a_rechercher=Pattern.compile("Castafiore",Pattern.CASE_INSENSITIVE);
            BasicDBObject query = new BasicDBObject("Nom",Nom_a_rechercher);
            // findOne returns the first match, or null when nothing matches, in which case println
            // prints "null".
            DBObject reponse=coll.findOne(query);
            System.out.println("Acces à la premiere information : ");
            System.out.println(reponse);
            System.out.println("Parcours des elements....");
            
            //rechercher des éléments
            DBCursor cursor = coll.find(query);
            // The same query runs again as a cursor, which prints every match instead of only the
            // first.
            while(cursor.hasNext()) 
            {
                System.out.println("element : ");
                System.out.println(cursor.next());
            }
        }
        catch (Exception E)
        {
            System.out.println(E.getMessage());
        }
       
        //exercice
        //programmez la création d'une autre collection (ajouter des livres)
        //ajoutez 5 enregistrements dans la base
        try (MongoClient mongoClient=new MongoClient())
        {
            DB db=mongoClient.getDB("bibliotheque");
            DBCollection coll_livre=db.getCollection("Livre");
            BasicDBObject dbObject_Livre=new BasicDBObject();
            dbObject_Livre.put("Numero","10101");
            dbObject_Livre.put("Titre","aaaaa");
            // Prix is stored as a number while Numero stays a string, so later queries would
            // compare prices numerically but Numero values as text.
            dbObject_Livre.put("Prix",10);
            coll_livre.insert(dbObject_Livre);
            dbObject_Livre=new BasicDBObject();
            dbObject_Livre.put("Numero","11111");
            dbObject_Livre.put("Titre","ee");
            dbObject_Livre.put("Prix",54);
            coll_livre.insert(dbObject_Livre);
            dbObject_Livre=new BasicDBObject();
            dbObject_Livre.put("Numero","80808");
            dbObject_Livre.put("Titre","cccc");
            dbObject_Livre.put("Prix",45);
            coll_livre.insert(dbObject_Livre);
            dbObject_Livre=new BasicDBObject();
            dbObject_Livre.put("Numero","90909");
            dbObject_Livre.put("Titre","ddddd");
            dbObject_Livre.put("Prix",35);
            coll_livre.insert(dbObject_Livre);
            dbObject_Livre=new BasicDBObject();
            dbObject_Livre.put("Numero","202022");
            dbObject_Livre.put("Titre","bb");
            dbObject_Livre.put("Prix",25);
            coll_livre.insert(dbObject_Livre);
           
            System.out.println("affichage de tous les livres");
            DBCursor cursor=coll_livre.find();
            while (cursor.hasNext())
            {
                System.out.println(cursor.next());
            }
        }
        catch (Exception E)
        {
            // As in the earlier blocks, an error only prints its message, and main then returns
            // normally.
            System.out.println(E.getMessage());
        }
        
        
    }
    
}
