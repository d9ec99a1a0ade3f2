-- English to Hindi. col_2 is the English word; col_3 the first meaning, then pairs of columns
-- (col_4 : col_5) as Dictionary.DatabaseHindi reads them.
CREATE TABLE EnglishToHindi (col_1 INTEGER, col_2 TEXT, col_3 TEXT, col_4 TEXT, col_5 TEXT);
INSERT INTO EnglishToHindi VALUES (1, 'matter', 'पदार्थ', 'noun', 'विषय');
INSERT INTO EnglishToHindi VALUES (2, 'motion', 'गति', NULL, NULL);
