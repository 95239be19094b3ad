-- The drug database. The build turns this file into the SQLite file inside assets/iMDX.zip.
-- Sample content: a few drug classes and drugs, the app's state rows and its marketing screens.

CREATE TABLE drug_about (padlockDate TEXT NOT NULL);
-- The data's licence term (yyyyMMMdd): this edition's has passed, so the app shows the expiry dialog.
INSERT INTO drug_about VALUES ('2024Jan01');

CREATE TABLE drug_pts_state (key TEXT PRIMARY KEY, value TEXT, title TEXT);
INSERT INTO drug_pts_state VALUES ('reset_eula_shown', '0', 'EULA shown');
INSERT INTO drug_pts_state VALUES ('current_device_platform', NULL, 'Device platform');
INSERT INTO drug_pts_state VALUES ('marketing_screen_last_date_shown', NULL, 'Marketing screen last shown');
INSERT INTO drug_pts_state VALUES ('marketing_screen_last_screen_id', '0', 'Marketing screen last id');
-- what the content screens chose: the class and the drug to show
INSERT INTO drug_pts_state VALUES ('selected_class', NULL, 'Selected drug class');
INSERT INTO drug_pts_state VALUES ('selected_drug', NULL, 'Selected drug');

CREATE TABLE drug_class (class_id INTEGER PRIMARY KEY, title TEXT NOT NULL);
INSERT INTO drug_class VALUES (1, 'Analgesics');
INSERT INTO drug_class VALUES (2, 'Antibiotics');
INSERT INTO drug_class VALUES (3, 'Antihypertensives');

CREATE TABLE drug (drug_id INTEGER PRIMARY KEY, class_id INTEGER NOT NULL REFERENCES drug_class,
                   title TEXT NOT NULL, name TEXT NOT NULL, description TEXT);
INSERT INTO drug VALUES (1, 1, 'Acetaminophen', 'Tylenol', 'Analgesic and antipyretic. Adults: 325-650 mg every 4-6 hours; no more than 4 g a day.');
INSERT INTO drug VALUES (2, 1, 'Ibuprofen', 'Advil', 'Nonsteroidal anti-inflammatory drug. Adults: 200-400 mg every 4-6 hours with food.');
INSERT INTO drug VALUES (3, 2, 'Amoxicillin', 'Amoxil', 'Aminopenicillin antibiotic. Adults: 500 mg every 8 hours.');
INSERT INTO drug VALUES (4, 2, 'Azithromycin', 'Zithromax', 'Macrolide antibiotic. Adults: 500 mg on day 1, then 250 mg daily on days 2-5.');
INSERT INTO drug VALUES (5, 3, 'Lisinopril', 'Zestril', 'ACE inhibitor. Adults: 10 mg once daily, adjusted to blood pressure.');
INSERT INTO drug VALUES (6, 3, 'Amlodipine', 'Norvasc', 'Calcium channel blocker. Adults: 5 mg once daily.');

CREATE VIEW v_drug_class_idx AS SELECT class_id, title FROM drug_class ORDER BY title;
CREATE VIEW v_drug_idx AS SELECT drug_id, title, name FROM drug ORDER BY title;

CREATE TABLE dict_marketing_screens (screen_id INTEGER PRIMARY KEY, title TEXT NOT NULL, screen_url TEXT);
INSERT INTO dict_marketing_screens VALUES (1, 'MDX_1', 'http://localhost/drug-info/updates');
INSERT INTO dict_marketing_screens VALUES (2, 'facebook', 'http://localhost/drug-info/community');
INSERT INTO dict_marketing_screens VALUES (3, 'MDX_4', NULL);

-- The screen after the last one shown (from the first again after the last), at most once a day.
CREATE VIEW v_next_marketing_screen_to_show AS
SELECT title, screen_url FROM dict_marketing_screens
WHERE (SELECT ifnull(value, '') FROM drug_pts_state WHERE key = 'marketing_screen_last_date_shown') < date('now')
ORDER BY screen_id <= ifnull((SELECT CAST(value AS INTEGER) FROM drug_pts_state WHERE key = 'marketing_screen_last_screen_id'), 0),
         screen_id
LIMIT 1;
