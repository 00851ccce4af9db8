/*
 * Defines the client and server plumbing for a gRPC service with three unary calls:
 * CreateTestModeConfig, GetTestModeConfig and DeleteTestModeConfig. Each call has a
 * MethodDescriptor that is built lazily and cached in a volatile static field. The descriptor
 * carries the full method name and Protobuf-lite marshallers for its request and response types.
 * Clients get async, blocking or future stubs from the static factories, and each stub opens a new
 * call per invocation from those descriptors. On the server, bindService pairs each descriptor
 * with a MethodHandlers instance whose integer id routes the request to the matching overridable
 * method of the implementation base.
 */
package com.dorrevo.ads.exchange.v1;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

import com.google.protobuf.Empty;

import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;

public final class TestModeConfigServiceGrpc {

  private TestModeConfigServiceGrpc() {}

  /**
   * The service part of every full method name and of the service descriptor, so GetTestModeConfig
   * becomes "exchange.v1.TestModeConfigService/GetTestModeConfig".
   */
  public static final String SERVICE_NAME = "exchange.v1.TestModeConfigService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile MethodDescriptor<CreateTestModeConfigRequest,
      Empty> getCreateTestModeConfigMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "CreateTestModeConfig",
      requestType = CreateTestModeConfigRequest.class,
      responseType = Empty.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CreateTestModeConfigRequest,
      Empty> getCreateTestModeConfigMethod() {
    // Double-checked lazy init: the volatile field is read into a local so the fast path reads it
    // once. It is re-read under the class lock so that only one thread builds the descriptor.
    // Volatile makes the fully built object visible to threads that skip the lock.
    MethodDescriptor<CreateTestModeConfigRequest, Empty> getCreateTestModeConfigMethod;
    if ((getCreateTestModeConfigMethod = TestModeConfigServiceGrpc.getCreateTestModeConfigMethod) == null) {
      synchronized (TestModeConfigServiceGrpc.class) {
        if ((getCreateTestModeConfigMethod = TestModeConfigServiceGrpc.getCreateTestModeConfigMethod) == null) {
          // The chained assignment publishes the descriptor to the shared field and the local at
          // once. The marshallers use each message's default instance as the parser template, and
          // tracing sampling is switched on for this call.
          TestModeConfigServiceGrpc.getCreateTestModeConfigMethod = getCreateTestModeConfigMethod =
              MethodDescriptor.<CreateTestModeConfigRequest, Empty>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "exchange.v1.TestModeConfigService", "CreateTestModeConfig"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(
                  ProtoLiteUtils.marshaller(CreateTestModeConfigRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(Empty.getDefaultInstance()))
              .build();
        }
      }
    }
    return getCreateTestModeConfigMethod;
  }

  /**
   * Cached descriptor for GetTestModeConfig, null until the first call to its getter below.
   */
  private static volatile MethodDescriptor<TestModeConfigIDRequest,
      TestModeConfigResponse> getGetTestModeConfigMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetTestModeConfig",
      requestType = TestModeConfigIDRequest.class,
      responseType = TestModeConfigResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<TestModeConfigIDRequest,
      TestModeConfigResponse> getGetTestModeConfigMethod() {
    MethodDescriptor<TestModeConfigIDRequest, TestModeConfigResponse> getGetTestModeConfigMethod;
    // Same lock-and-recheck scheme as the create descriptor; only the method name and the response
    // type differ.
    if ((getGetTestModeConfigMethod = TestModeConfigServiceGrpc.getGetTestModeConfigMethod) == null) {
      synchronized (TestModeConfigServiceGrpc.class) {
        if ((getGetTestModeConfigMethod = TestModeConfigServiceGrpc.getGetTestModeConfigMethod) == null) {
          TestModeConfigServiceGrpc.getGetTestModeConfigMethod = getGetTestModeConfigMethod =
              MethodDescriptor.<TestModeConfigIDRequest, TestModeConfigResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "exchange.v1.TestModeConfigService", "GetTestModeConfig"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(
                  ProtoLiteUtils.marshaller(TestModeConfigIDRequest.getDefaultInstance()))
              .setResponseMarshaller(
                  ProtoLiteUtils.marshaller(TestModeConfigResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getGetTestModeConfigMethod;
  }

  /**
   * Cached descriptor for DeleteTestModeConfig; it shares the ID request type with the get call
   * but answers with Empty.
   */
  private static volatile MethodDescriptor<TestModeConfigIDRequest,
      Empty> getDeleteTestModeConfigMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DeleteTestModeConfig",
      requestType = TestModeConfigIDRequest.class,
      responseType = Empty.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<TestModeConfigIDRequest,
      Empty> getDeleteTestModeConfigMethod() {
    MethodDescriptor<TestModeConfigIDRequest, Empty> getDeleteTestModeConfigMethod;
    if ((getDeleteTestModeConfigMethod = TestModeConfigServiceGrpc.getDeleteTestModeConfigMethod) == null) {
      synchronized (TestModeConfigServiceGrpc.class) {
        if ((getDeleteTestModeConfigMethod = TestModeConfigServiceGrpc.getDeleteTestModeConfigMethod) == null) {
          TestModeConfigServiceGrpc.getDeleteTestModeConfigMethod = getDeleteTestModeConfigMethod =
              MethodDescriptor.<TestModeConfigIDRequest, Empty>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "exchange.v1.TestModeConfigService", "DeleteTestModeConfig"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(
                  ProtoLiteUtils.marshaller(TestModeConfigIDRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(Empty.getDefaultInstance()))
              .build();
        }
      }
    }
    return getDeleteTestModeConfigMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static TestModeConfigServiceStub newStub(io.grpc.Channel channel) {
    // Every stub wraps the given channel without default CallOptions. Deadlines or other options
    // come from the copies that AbstractStub's with-methods return.
    return new TestModeConfigServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static TestModeConfigServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new TestModeConfigServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static TestModeConfigServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new TestModeConfigServiceFutureStub(channel);
  }

  /**
   * Server-side base to extend. Any method left un-overridden answers its caller with an
   * UNIMPLEMENTED status instead of failing to bind.
   */
  public static abstract class TestModeConfigServiceImplBase implements io.grpc.BindableService {

    public void createTestModeConfig(CreateTestModeConfigRequest request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      // Sends UNIMPLEMENTED through the observer; an override must instead call onNext then
      // onCompleted, or onError, exactly once.
      asyncUnimplementedUnaryCall(getCreateTestModeConfigMethod(), responseObserver);
    }

    public void getTestModeConfig(TestModeConfigIDRequest request,
        io.grpc.stub.StreamObserver<TestModeConfigResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetTestModeConfigMethod(), responseObserver);
    }

    public void deleteTestModeConfig(TestModeConfigIDRequest request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnimplementedUnaryCall(getDeleteTestModeConfigMethod(), responseObserver);
    }

    /**
     * Final, so subclasses cannot change the routing. Each descriptor is tied to a MethodHandlers
     * whose id must match a case in MethodHandlers.invoke; an unmatched id would throw
     * AssertionError when a request arrives.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getCreateTestModeConfigMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                CreateTestModeConfigRequest,
                Empty>(
                  this, METHODID_CREATE_TEST_MODE_CONFIG)))
          .addMethod(
            getGetTestModeConfigMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                TestModeConfigIDRequest,
                TestModeConfigResponse>(
                  this, METHODID_GET_TEST_MODE_CONFIG)))
          .addMethod(
            getDeleteTestModeConfigMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                TestModeConfigIDRequest,
                Empty>(
                  this, METHODID_DELETE_TEST_MODE_CONFIG)))
          .build();
    }
  }

  /**
   * Async client stub: calls return at once and the response or error is delivered to the supplied
   * StreamObserver.
   */
  public static final class TestModeConfigServiceStub extends io.grpc.stub.AbstractStub<TestModeConfigServiceStub> {
    private TestModeConfigServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private TestModeConfigServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this to make a copy with new CallOptions, so each with-method returns a
     * new stub and leaves this one unchanged.
     */
    @java.lang.Override
    protected TestModeConfigServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new TestModeConfigServiceStub(channel, callOptions);
    }

    public void createTestModeConfig(CreateTestModeConfigRequest request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      // A fresh ClientCall is created for each invocation from the channel, the cached descriptor
      // and this stub's options.
      asyncUnaryCall(
          getChannel().newCall(getCreateTestModeConfigMethod(), getCallOptions()), request, responseObserver);
    }

    public void getTestModeConfig(TestModeConfigIDRequest request,
        io.grpc.stub.StreamObserver<TestModeConfigResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetTestModeConfigMethod(), getCallOptions()), request, responseObserver);
    }

    public void deleteTestModeConfig(TestModeConfigIDRequest request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getDeleteTestModeConfigMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client stub: each method waits for the single response. A non-OK status is thrown as
   * a StatusRuntimeException.
   */
  public static final class TestModeConfigServiceBlockingStub extends io.grpc.stub.AbstractStub<TestModeConfigServiceBlockingStub> {
    private TestModeConfigServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private TestModeConfigServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected TestModeConfigServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new TestModeConfigServiceBlockingStub(channel, callOptions);
    }

    public Empty createTestModeConfig(CreateTestModeConfigRequest request) {
      // Create and delete return Empty, so success is shown only by a return without an exception.
      return blockingUnaryCall(
          getChannel(), getCreateTestModeConfigMethod(), getCallOptions(), request);
    }

    public TestModeConfigResponse getTestModeConfig(TestModeConfigIDRequest request) {
      return blockingUnaryCall(
          getChannel(), getGetTestModeConfigMethod(), getCallOptions(), request);
    }

    public Empty deleteTestModeConfig(TestModeConfigIDRequest request) {
      return blockingUnaryCall(
          getChannel(), getDeleteTestModeConfigMethod(), getCallOptions(), request);
    }
  }

  /**
   * Future client stub: each method returns a ListenableFuture that completes with the response or
   * fails with the call's status.
   */
  public static final class TestModeConfigServiceFutureStub extends io.grpc.stub.AbstractStub<TestModeConfigServiceFutureStub> {
    private TestModeConfigServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private TestModeConfigServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected TestModeConfigServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new TestModeConfigServiceFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<Empty> createTestModeConfig(
        CreateTestModeConfigRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getCreateTestModeConfigMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<TestModeConfigResponse> getTestModeConfig(
        TestModeConfigIDRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getGetTestModeConfigMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Empty> deleteTestModeConfig(
        TestModeConfigIDRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getDeleteTestModeConfigMethod(), getCallOptions()), request);
    }
  }

  /**
   * Routing keys for MethodHandlers: bindService passes them in and invoke switches on them, so
   * they must stay distinct. For example, id 1 sends a request to getTestModeConfig.
   */
  private static final int METHODID_CREATE_TEST_MODE_CONFIG = 0;
  private static final int METHODID_GET_TEST_MODE_CONFIG = 1;
  private static final int METHODID_DELETE_TEST_MODE_CONFIG = 2;

  /**
   * Implements all four ServerCalls handler interfaces, but bindService only registers it through
   * asyncUnaryCall, so only the unary invoke is reached.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final TestModeConfigServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(TestModeConfigServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * The unchecked casts hold because bindService pairs each id with a descriptor of the same
     * request and response types. An unknown id throws AssertionError.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_CREATE_TEST_MODE_CONFIG:
          serviceImpl.createTestModeConfig((CreateTestModeConfigRequest) request,
              (io.grpc.stub.StreamObserver<Empty>) responseObserver);
          break;
        case METHODID_GET_TEST_MODE_CONFIG:
          serviceImpl.getTestModeConfig((TestModeConfigIDRequest) request,
              (io.grpc.stub.StreamObserver<TestModeConfigResponse>) responseObserver);
          break;
        case METHODID_DELETE_TEST_MODE_CONFIG:
          serviceImpl.deleteTestModeConfig((TestModeConfigIDRequest) request,
              (io.grpc.stub.StreamObserver<Empty>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    /**
     * Streaming entry point; the switch has no case because the service has no streaming methods,
     * so any call throws AssertionError.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Lazily built descriptor listing all three methods, shared by getServiceDescriptor and
   * bindService.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      // The method getters called inside take the same class lock. Java monitors are reentrant, so
      // this thread does not block itself.
      synchronized (TestModeConfigServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getCreateTestModeConfigMethod())
              .addMethod(getGetTestModeConfigMethod())
              .addMethod(getDeleteTestModeConfigMethod())
              .build();
        }
      }
    }
    return result;
  }
}
