-- Tabela ALUNOS da aplicacao de exemplo (br.com.symerex), banco symerex no PostgreSQL.
CREATE TABLE ALUNOS (
    MAT_ALU integer PRIMARY KEY,
    COD_CURSO integer,
    DAT_NASC date,
    TOT_CRED integer,
    MGP double precision,
    NOM_ALU varchar(60)
);
