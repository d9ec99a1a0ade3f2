-- English dictionary. Dictionary.externaldatabase matches the looked-up word in Meaning and
-- shows the Word column, so each row holds its headword in Meaning and its sense in Word.
CREATE TABLE Eng2Eng (Word TEXT, Meaning TEXT);
INSERT INTO Eng2Eng VALUES ('physical substance that occupies space and has mass', 'matter');
INSERT INTO Eng2Eng VALUES ('a subject or situation under consideration', 'matter');
INSERT INTO Eng2Eng VALUES ('the act or process of changing position', 'motion');
INSERT INTO Eng2Eng VALUES ('the strength and vitality needed for activity', 'energy');
