package com.zendevo.zendevo.entity.tsl;

/** A file TSL value with its file type. */
public class FileType extends ValueType {
    private String type;
    private String fileType;

    public FileType(String type, String fileType) {
        this.type = type;
        this.fileType = fileType;
        super.valueType = ETSLValueType.FILE;
    }
}
