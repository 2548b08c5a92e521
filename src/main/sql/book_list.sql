-- Sample prepackaged library database: src/main/shipped/book_list.db is made from this file with
--   sqlite3 src/main/shipped/book_list.db < src/main/sql/book_list.sql
-- The tables are those of DBCategoryList_Adapter, DBCatBook_Adapter and DBSection_Adapter.
CREATE TABLE IF NOT EXISTS `category_list`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`category_name` TEXT,`cat_cover` TEXT,`cat_field1` TEXT,`cat_field2` TEXT,`cat_field3` TEXT,`cat_field4` TEXT,`cat_field5` TEXT);
CREATE TABLE IF NOT EXISTS `book_list`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`category_id` INTEGER,`book_file_path` TEXT,`book_name` TEXT,`author_name` TEXT,`cover_path` TEXT,`style_path` TEXT,`book_field1` TEXT,`book_field2` TEXT,`book_field3` TEXT,`book_field4` TEXT,`book_field5` TEXT);
CREATE TABLE IF NOT EXISTS `sections_list`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`book_name` TEXT,`book_file_name` TEXT,`section_name` TEXT,`section_uri` TEXT);

INSERT INTO `category_list`(`_id`,`category_name`,`cat_cover`) VALUES
  (1,'Category A','cat1.png'),
  (2,'Category B','cat2.png');

-- book2.epub has an empty name, author and cover, so they are taken from the EPUB itself.
INSERT INTO `book_list`(`_id`,`category_id`,`book_file_path`,`book_name`,`author_name`,`cover_path`) VALUES
  (1,1,'book1.epub','Book One','Author One','book1.png'),
  (2,1,'book2.epub','','',''),
  (3,2,'quran.epub','Quran','Tafsir sample','quran.png');

INSERT INTO `sections_list`(`_id`,`book_name`,`book_file_name`,`section_name`,`section_uri`) VALUES
  (1,'Book One','book1.epub','Chapter 1','Text/ch1.xhtml'),
  (2,'Book One','book1.epub','Chapter 2','Text/ch2.xhtml'),
  (3,'Quran','quran.epub','Chapter 3','Text/ch3.xhtml');
