/*
 * Reads XML at inputXMLLocation as one row per rowTag element, adds five constant string columns,
 * then overwrites outputLocation partitioned by the listed columns, as Parquet when outputFormat
 * is parquet in any letter case, otherwise as JSON.
 */
package com.talretix.parse

import org.apache.spark.sql.functions.lit
import org.apache.spark.sql.{SaveMode, SparkSession}

class XMLParse(
                val inputXMLLocation: String,
                val rowTag: String,
                val outputFormat: String,
                val outPartitionColumns: String,
                val outputLocation: String
              ) {

  def performParse(spark: SparkSession): Unit = {

    val inputData = spark.read.format("com.databricks.spark.xml")
      .option("rowTag", rowTag)
      .load(inputXMLLocation )

    // Every row gets the same literal values, so each can serve as a partition column.
    val outputData = inputData
      .withColumn("version", lit("1-2"))
      .withColumn("year", lit("2022"))
      .withColumn("month", lit("03"))
      .withColumn("day", lit("30"))
      .withColumn("hour", lit("04"))

    if ( outputFormat.toLowerCase.equals("parquet")) {
      // Names are split without trimming, so each must match an outputData column exactly.
      val partitionCols = outPartitionColumns.split(",")
      outputData
        .write
        .partitionBy(partitionCols:_*)
        .mode(SaveMode.Overwrite)
        .parquet(outputLocation)
    }
    else {
      val partitionCols = outPartitionColumns.split(",")
      outputData
        .write
        .partitionBy(partitionCols:_*)
        .mode(SaveMode.Overwrite)
        .json(outputLocation)
    }

  }
}
