DROP DATABASE IF EXISTS escola;
CREATE DATABASE escola;
CREATE TABLE escola.curso (
    cod_curso integer AUTO_INCREMENT PRIMARY KEY,
    nome varchar(60) NOT NULL,
    criado date
) ENGINE=InnoDB;
CREATE TABLE escola.aluno (
    mat_aluno integer AUTO_INCREMENT PRIMARY KEY,
    cod_curso integer,
    nome varchar(80),
    documento bigint,
    nota double,
    nascimento date,
    ativo tinyint(1),
    foto blob,
    FOREIGN KEY (cod_curso) REFERENCES escola.curso (cod_curso)
) ENGINE=InnoDB;
CREATE FUNCTION escola.total_alunos(p_curso integer) RETURNS integer READS SQL DATA
    RETURN (SELECT count(*) FROM escola.aluno WHERE cod_curso = p_curso);
CREATE PROCEDURE escola.renomear_curso(p_curso integer, p_nome varchar(60))
    UPDATE escola.curso SET nome = p_nome WHERE cod_curso = p_curso;
