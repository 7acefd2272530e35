/*
 * Ordered list of the output segments for one object, plus a second list of the segments that
 * reference other objects. Sizing and writing follow insertion order over all segments. The
 * per-object passes (numbering, hint output, counting and release) walk only the referenced
 * objects. Both arrays triple in size when full.
 */
package com.dravomex.dynamicpdf.io.linearization;

import java.io.OutputStream;

class SegmentList {

    /**
     * Starts with one slot and triples when full: 1, 3, 9, 27.
     */
    private Segment[] segments = new Segment[1];
    private int segmentCount = 0;
    /**
     * Created on the first addObject, with three slots.
     */
    private WrappedObjectSegment[] objects = null;
    private int objectCount = 0;

    int totalSize() {
        int total = 0;
        for (int i = 0; i < this.segmentCount; i++)
            total += this.segments[i].size();
        return total;
    }

    /**
     * Every referenced target gets the same nextNumber through updateOrder.
     */
    void assignNumbers(int nextNumber) {
        for (int i = 0; i < this.objectCount; i++) {
            this.objects[i].getTarget().updateOrder(nextNumber);
        }
    }

    /**
     * Only segments that implement EncryptableSegment are touched; the rest are written unchanged.
     */
    void setEncrypters(LinearizedDocumentWriter context, int encryptionKey) {
        for (int i = 0; i < this.segmentCount; i++) {
            if (this.segments[i] instanceof EncryptableSegment) {
                ((EncryptableSegment) this.segments[i]).setEncrypter(context, encryptionKey);
            }
        }
    }

    void writeObjects(HintStreamWriter out, ByteSection page) {
        for (int i = 0; i < this.objectCount; i++) {
            this.objects[i].getTarget().writeHeader(out, page);
        }
    }

    void writeObjectsWithRanges(HintStreamWriter out, int groupStartObj, PageOffsetHintTable pageOffsetTable, ByteSection page) {
        for (int i = 0; i < this.objectCount; i++) {
            this.objects[i].getTarget().writeSection(out, groupStartObj, pageOffsetTable, page);
        }
    }

    void addSegment(Segment segment) {
        Segment[] newSegments;
        if (this.segmentCount == this.segments.length) {
            newSegments = new Segment[this.segmentCount * 3];
            System.arraycopy(this.segments, 0, newSegments, 0, this.segments.length);
            this.segments = newSegments;
        }
        this.segments[this.segmentCount++] = segment;
    }

    /**
     * Adds to both lists, so the reference is written and is also visited by the per-object
     * passes.
     */
    void addObject(WrappedObjectSegment segment) {
        WrappedObjectSegment[] newObjects;
        // segments is grown first so that both stores below have room.
        if (this.segmentCount == this.segments.length) {
            Segment[] newSegments = new Segment[this.segmentCount * 3];
            System.arraycopy(this.segments, 0, newSegments, 0, this.segments.length);
            this.segments = newSegments;
        }
        if (this.objects == null) {
            this.objects = new WrappedObjectSegment[3];
            this.segments[this.segmentCount++] = segment;
            this.objects[this.objectCount++] = segment;
        } else {
            if (this.objectCount == this.objects.length) {
                newObjects = new WrappedObjectSegment[this.objectCount * 3];
                System.arraycopy(this.objects, 0, newObjects, 0, this.objects.length);
                this.objects = newObjects;
            }
            this.segments[this.segmentCount++] = segment;
            this.objects[this.objectCount++] = segment;
        }
    }

    void writeTo(OutputStream out) {
        for (int i = 0; i < this.segmentCount; i++) {
            this.segments[i].writeTo(out);
        }
    }

    /**
     * Calls unassociate on each referenced target.
     */
    void finishObjects() {
        for (int i = 0; i < this.objectCount; i++) {
            this.objects[i].getTarget().unassociate();
        }
    }

    /**
     * Adds a reference to the written segments only, so the numbering, hint and counting passes
     * skip it.
     */
    void addSegmentOnly(WrappedObjectSegment segment) {
        Segment[] newSegments;
        if (this.segmentCount == this.segments.length) {
            newSegments = new Segment[this.segmentCount * 3];
            System.arraycopy(this.segments, 0, newSegments, 0, this.segments.length);
            this.segments = newSegments;
        }
        this.segments[this.segmentCount++] = segment;
    }

    /**
     * Starts at 1 and adds headerCountOnce for each referenced object whose sort order is below
     * 2147483544; with no such objects it returns 1.
     */
    int countEarlyObjects() {
        int count = 1;
        if (this.objectCount != 0) {
            for (int i = 0; i < this.objectCount; i++) {
                if (this.objects[i].getTarget().getSortOrder() < 2147483544)
                    count += this.objects[i].getTarget().headerCountOnce();
            }
        }
        return count;
    }

    /**
     * Sum of sharedCountOnce for the page over all referenced objects; 0 when there are none.
     */
    int totalObjectLength(ByteSection page) {
        int total = 0;
        if (this.objectCount != 0) {
            for (int i = 0; i < this.objectCount; i++)
                total += this.objects[i].getTarget().sharedCountOnce(page);
        }
        return total;
    }

    /**
     * Same shape as countEarlyObjects, but counts only objects whose sort order is
     * Integer.MAX_VALUE, through entryCountOnce.
     */
    int countLateObjects() {
        int count = 1;
        if (this.objectCount != 0) {
            for (int i = 0; i < this.objectCount; i++) {
                if (this.objects[i].getTarget().getSortOrder() >= Integer.MAX_VALUE)
                    count += this.objects[i].getTarget().entryCountOnce();
            }
        }
        return count;
    }
}
