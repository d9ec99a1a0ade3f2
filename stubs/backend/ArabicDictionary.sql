-- English to Arabic. col_2 is the English word, col_3 its meaning.
CREATE TABLE EngToArabic (col_1 INTEGER, col_2 TEXT, col_3 TEXT);
INSERT INTO EngToArabic VALUES (1, 'matter', 'مادة');
INSERT INTO EngToArabic VALUES (2, 'motion', 'حركة');
