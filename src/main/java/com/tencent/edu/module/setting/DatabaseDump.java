/*
 * Writes the rows of the tbl_csc table to a file as simple XML. The constructor creates the file,
 * wraps it in a buffered stream for an Exporter and immediately runs exportData. exportData writes
 * an export-database element named by the database path, with one table element holding a row
 * element per record and a col element per column. The stream is closed in a finally block.
 * IOExceptions are printed and swallowed, so a caller gets no error back.
 */
package com.tencent.edu.module.setting;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 导出数据库文件
 * 将csc表的数据以xml格式写入指定文件
 */
class DatabaseDump {

    /**
     * Target path; the Exporter's no-argument constructor opens it by this field.
     */
    private String mDestXmlFilename = "";
    private SQLiteDatabase mDb;
    private Exporter mExporter;
    private static final String CSC_TABLE_NAME = "tbl_csc";

    /**
     * Constructor takes supplied DB.
     */
    public DatabaseDump(SQLiteDatabase db, String filename) {
        this.mDb = db;
        // FileOutputStream truncates an existing file, so each dump overwrites the previous one.
        // If opening fails, mExporter stays null and exportData is never reached.
        try {
            this.mDestXmlFilename = filename;
            File outputFile = new File(this.mDestXmlFilename);
            outputFile.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            BufferedOutputStream bufferedos = new BufferedOutputStream(outputStream);
            mExporter = new Exporter(bufferedos);
            exportData();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 以xml格式写出数据库内容
     */
    class Exporter {
        private static final String START_ROW = "<row>";
        private static final String END_ROW = "</row>";
        private static final String START_DB = "<export-database name='";
        private static final String CLOSING_WITH_TICK = "'>";
        private static final String END_DB = "</export-database>";
        private static final String START_TABLE = "<table name='";
        private static final String END_TABLE = "</table>";
        private static final String START_COL = "<col name='";
        private static final String END_COL = "</col>";
        private BufferedOutputStream mbufferos;

        /**
         * Opens its own buffered stream on mDestXmlFilename, which must already be set.
         */
        public Exporter() throws FileNotFoundException {
            this(new BufferedOutputStream(new FileOutputStream(
                    DatabaseDump.this.mDestXmlFilename)));
        }

        public Exporter(BufferedOutputStream bufferos) {
            this.mbufferos = bufferos;
        }

        public void addColumn(String name, String value) throws IOException {
            // The value is escaped for XML; the name is written as is. A null value becomes the
            // text "null". Example: id, 3 gives <col name='id'>3</col>.
            String row = START_COL + name + CLOSING_WITH_TICK + escapeXml(value) + END_COL;
            // getBytes uses the platform default charset, so non-ASCII values are encoded in that
            // charset.
            mbufferos.write(row.getBytes());
        }

        public void close() throws IOException {
            // Guards a missing stream; close also flushes the buffered bytes to the file.
            if (mbufferos != null) {
                mbufferos.close();
            }
        }

        public void endDbExport() throws IOException {
            mbufferos.write(END_DB.getBytes());
        }

        public void endRow() throws IOException {
            mbufferos.write(END_ROW.getBytes());
        }

        public void endTable() throws IOException {
            mbufferos.write(END_TABLE.getBytes());
        }

        public void startDbExport(String dbName) throws IOException {
            // The database name is inserted unescaped between the single quotes.
            String startDbWithName = START_DB + dbName + CLOSING_WITH_TICK;
            mbufferos.write(startDbWithName.getBytes());
        }

        public void startRow() throws IOException {
            mbufferos.write(START_ROW.getBytes());
        }

        public void startTable(String tableName) throws IOException {
            String tableString = START_TABLE + tableName + CLOSING_WITH_TICK;
            mbufferos.write(tableString.getBytes());
        }
    }

    private static String escapeXml(String s) {
        if (s == null) {
            return null;
        }
        // The ampersand is replaced first so entities made by later replacements are not escaped
        // again. Example: "a<b" gives "a&lt;b". If the ampersand came last, it would turn that
        // into "a&amp;lt;b".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }

    /**
     * Write out one table
     */
    private void exportTable(String tableName) throws IOException {

        mExporter.startTable(tableName);
        String getTblValuesSql = "select * from " + tableName;
        Cursor tableValues = null;

        try {
            // Reads every column of every row; the table name is concatenated into the SQL.
            tableValues = mDb.rawQuery(getTblValuesSql, new String[] {});
            int fieldCount = tableValues.getColumnCount();
            tableValues.moveToFirst();
            // Stops once the position reaches the row count. Example: with 2 rows, positions 0 and
            // 1 are written, and moveToNext then moves to 2, which ends the loop. With no rows,
            // moveToFirst leaves the position at the count, so the loop doesn't run.
            while (tableValues.getPosition() < tableValues.getCount()) {
                mExporter.startRow();
                for (int i = 0; i < fieldCount; i++) {
                    String name = tableValues.getColumnName(i);
                    String value = tableValues.getString(i);
                    mExporter.addColumn(name, value);
                }
                mExporter.endRow();
                tableValues.moveToNext();
            }
        } finally {
            if (tableValues != null) {
                tableValues.close();
            }
        }
        mExporter.endTable();
    }

    /**
     * Write out the csc table and its values
     */
    public void exportData() {
        try {
            // The database's file path becomes the export-database name attribute.
            mExporter.startDbExport(mDb.getPath());
            exportTable(CSC_TABLE_NAME);
            // endDbExport must be called at the end
            mExporter.endDbExport();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs after success or failure, so the file is always closed and whatever was
                // buffered is flushed, even when the XML is incomplete.
                mExporter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
