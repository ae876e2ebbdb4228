DROP SCHEMA IF EXISTS escola CASCADE;
CREATE SCHEMA escola;
CREATE TABLE escola.curso (
    cod_curso serial PRIMARY KEY,
    nome varchar(60) NOT NULL,
    criado date
);
CREATE TABLE escola.aluno (
    mat_aluno serial PRIMARY KEY,
    cod_curso integer REFERENCES escola.curso (cod_curso),
    nome varchar(80),
    creditos integer,
    documento bigint,
    media numeric(5,2),
    nota double precision,
    nascimento date,
    atualizado timestamp,
    foto bytea
);
CREATE PROCEDURE escola.matricular(p_nome varchar, p_curso integer) AS $$
    INSERT INTO escola.aluno (nome, cod_curso) VALUES (p_nome, p_curso)
$$ LANGUAGE sql;
