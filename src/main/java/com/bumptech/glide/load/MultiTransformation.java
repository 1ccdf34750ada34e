/*
 * Chains several Transformation objects into one. transform feeds each step's output into the next
 * step and returns the last result. getId concatenates the member ids in order, so changing the
 * members or their order changes the combined id.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

import java.util.Arrays;
import java.util.Collection;

public class MultiTransformation<T> implements Transformation<T> {

    private final Collection<? extends Transformation<T>> transformations;
    private String id;

    @SafeVarargs
    public MultiTransformation(Transformation<T> ... transformations) {
        // An empty chain is rejected, so transform always returns the output of at least one
        // transformation.
        if (transformations.length < 1) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {

        Resource<T> previous = resource;
        for (Transformation<T> transformation : transformations) {
            Resource<T> transformed = transformation.transform(previous, outWidth, outHeight);
            // An intermediate result is recycled once the next step replaces it. The caller's
            // original input is never recycled, nor is a result that a step returned unchanged.
            // For steps A then B, A's output is recycled after B runs, unless B returned that same
            // resource.
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }
            previous = transformed;
        }
        return previous;
    }

    @Override
    public String getId() {
        // The id is built on the first call and then cached in the field.
        if (id == null) {
            StringBuilder idBuilder = new StringBuilder();
            for (Transformation<T> t : transformations) {
                idBuilder.append(t.getId());
            }
            id = idBuilder.toString();
        }
        return id;
    }
}
