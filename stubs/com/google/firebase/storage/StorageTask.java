// Stand-in for Firebase Storage's StorageTask: a gms Task backed by a TaskCompletionSource whose addOn* calls chain.
package com.google.firebase.storage;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

public abstract class StorageTask<ResultT> extends Task<ResultT> {
  final TaskCompletionSource<ResultT> source = new TaskCompletionSource<>();

  private Task<ResultT> task() {
    return source.getTask();
  }

  /** The upload is done at once, so the listener hears once, with the finished snapshot. */
  @NonNull
  public StorageTask<ResultT> addOnProgressListener(@NonNull OnProgressListener<? super ResultT> listener) {
    // As a success listener it never fires when the upload fails, whereas Firebase reports
    // progress while bytes are sent, before the outcome.
    return addOnSuccessListener(listener::onProgress);
  }

  @NonNull
  @Override
  public StorageTask<ResultT> addOnSuccessListener(@NonNull OnSuccessListener<? super ResultT> listener) {
    task().addOnSuccessListener(listener);
    return this;
  }

  @NonNull
  @Override
  public StorageTask<ResultT> addOnSuccessListener(@NonNull Activity activity,
      @NonNull OnSuccessListener<? super ResultT> listener) {
    task().addOnSuccessListener(activity, listener);
    return this;
  }

  @NonNull
  @Override
  public StorageTask<ResultT> addOnSuccessListener(@NonNull Executor executor,
      @NonNull OnSuccessListener<? super ResultT> listener) {
    task().addOnSuccessListener(executor, listener);
    return this;
  }

  @NonNull
  @Override
  public StorageTask<ResultT> addOnFailureListener(@NonNull OnFailureListener listener) {
    task().addOnFailureListener(listener);
    return this;
  }

  @NonNull
  @Override
  public StorageTask<ResultT> addOnFailureListener(@NonNull Activity activity,
      @NonNull OnFailureListener listener) {
    task().addOnFailureListener(activity, listener);
    return this;
  }

  @NonNull
  @Override
  public StorageTask<ResultT> addOnFailureListener(@NonNull Executor executor,
      @NonNull OnFailureListener listener) {
    task().addOnFailureListener(executor, listener);
    return this;
  }

  @NonNull
  @Override
  public <ContinuationResultT> Task<ContinuationResultT> continueWithTask(
      @NonNull Continuation<ResultT, Task<ContinuationResultT>> continuation) {
    return task().continueWithTask(continuation);
  }

  @Nullable
  @Override
  public Exception getException() {
    return task().getException();
  }

  @Override
  public ResultT getResult() {
    return task().getResult();
  }

  @Override
  public <X extends Throwable> ResultT getResult(@NonNull Class<X> exceptionType) throws X {
    return task().getResult(exceptionType);
  }

  @Override
  public boolean isCanceled() {
    return task().isCanceled();
  }

  @Override
  public boolean isComplete() {
    return task().isComplete();
  }

  @Override
  public boolean isSuccessful() {
    return task().isSuccessful();
  }
}
