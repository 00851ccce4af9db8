/*
 * Defines the gRPC binding for one unary call, GetAppConfig. It holds a lazily built method
 * descriptor, a service descriptor that wraps it, three client stubs that issue the call over a
 * Channel, and a server base class. On the server, bindService routes incoming calls through
 * MethodHandlers to getAppConfig. Each descriptor is built at most once, under the class lock, and
 * cached in a volatile field. The stubs, bindService and getServiceDescriptor all fetch the method
 * descriptor through getGetAppConfigMethod, so client and server share one name and one pair of
 * marshallers.
 */
package com.dorrevo.ads.exchange.v1;

public final class AppConfigServiceGrpc {

  private AppConfigServiceGrpc() {}

  /**
   * The full method name is this value, a slash and "GetAppConfig". Client and server must agree
   * on it, so changing it breaks calls between builds that use different values.
   */
  public static final String SERVICE_NAME = "exchange.v1.AppConfigService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<AppConfigRequest,
      AppConfigResponse> getGetAppConfigMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetAppConfig",
      requestType = AppConfigRequest.class,
      responseType = AppConfigResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<AppConfigRequest,
      AppConfigResponse> getGetAppConfigMethod() {
    // Double-checked locking: the volatile field is read once into a local. Only when it is null
    // is the class lock taken and the field read again, so concurrent first callers build one
    // descriptor and later calls take no lock.
    io.grpc.MethodDescriptor<AppConfigRequest, AppConfigResponse> getGetAppConfigMethod;
    if ((getGetAppConfigMethod = AppConfigServiceGrpc.getGetAppConfigMethod) == null) {
      synchronized (AppConfigServiceGrpc.class) {
        if ((getGetAppConfigMethod = AppConfigServiceGrpc.getGetAppConfigMethod) == null) {
          // Both messages are marshalled with protobuf-lite, using their default instances as
          // parse prototypes. The static field is written only after build() returns, so readers
          // never see a half-built descriptor.
          AppConfigServiceGrpc.getGetAppConfigMethod = getGetAppConfigMethod =
              io.grpc.MethodDescriptor.<AppConfigRequest, AppConfigResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetAppConfig"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  AppConfigRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  AppConfigResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getGetAppConfigMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static AppConfigServiceStub newStub(io.grpc.Channel channel) {
    return new AppConfigServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static AppConfigServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The blocking stub's call waits on the calling thread until the single response or an error
    // arrives.
    return new AppConfigServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static AppConfigServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // The future stub's call returns at once, with a ListenableFuture that completes with the
    // response or fails with the call's error.
    return new AppConfigServiceFutureStub(channel);
  }

  /**
   * Server implementations subclass this and override getAppConfig, then register the instance,
   * which is a BindableService.
   */
  public static abstract class AppConfigServiceImplBase implements io.grpc.BindableService {

    public void getAppConfig(AppConfigRequest request,
        io.grpc.stub.StreamObserver<AppConfigResponse> responseObserver) {
      // If a subclass does not override this method, the call fails with status UNIMPLEMENTED.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetAppConfigMethod(), responseObserver);
    }

    /**
     * Final, so subclasses cannot change the routing: the method descriptor is bound to a unary
     * handler that carries METHODID_GET_APP_CONFIG.
     */
    @Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getGetAppConfigMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                AppConfigRequest,
                AppConfigResponse>(
                  this, METHODID_GET_APP_CONFIG)))
          .build();
    }
  }

  public static final class AppConfigServiceStub extends io.grpc.stub.AbstractStub<AppConfigServiceStub> {
    private AppConfigServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private AppConfigServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this to make a copy carrying new CallOptions, for example a deadline,
     * while the original stub stays unchanged.
     */
    @Override
    protected AppConfigServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new AppConfigServiceStub(channel, callOptions);
    }

    public void getAppConfig(AppConfigRequest request,
        io.grpc.stub.StreamObserver<AppConfigResponse> responseObserver) {
      // Each invocation starts a fresh ClientCall with this stub's CallOptions and returns at
      // once; the result or error reaches responseObserver.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetAppConfigMethod(), getCallOptions()), request, responseObserver);
    }
  }

  public static final class AppConfigServiceBlockingStub extends io.grpc.stub.AbstractStub<AppConfigServiceBlockingStub> {
    private AppConfigServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private AppConfigServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected AppConfigServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new AppConfigServiceBlockingStub(channel, callOptions);
    }

    public AppConfigResponse getAppConfig(AppConfigRequest request) {
      // On failure this throws the call's status as an exception instead of returning a response.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetAppConfigMethod(), getCallOptions(), request);
    }
  }

  public static final class AppConfigServiceFutureStub extends io.grpc.stub.AbstractStub<AppConfigServiceFutureStub> {
    private AppConfigServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private AppConfigServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected AppConfigServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new AppConfigServiceFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<AppConfigResponse> getAppConfig(
        AppConfigRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetAppConfigMethod(), getCallOptions()), request);
    }
  }

  /**
   * Selects getAppConfig in MethodHandlers.invoke; it must match the id that bindService passes.
   */
  private static final int METHODID_GET_APP_CONFIG = 0;

  /**
   * Implements all four handler shapes, but only the unary invoke is used. The streaming form has
   * no methods to route to.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final AppConfigServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(AppConfigServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_GET_APP_CONFIG:
          serviceImpl.getAppConfig((AppConfigRequest) request,
              (io.grpc.stub.StreamObserver<AppConfigResponse>) responseObserver);
          break;
        default:
          // Reached only when the handler was built with an id other than METHODID_GET_APP_CONFIG,
          // which bindService never passes.
          throw new AssertionError();
      }
    }

    @Override
    @SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // No cases, because the service declares no streaming methods, so every id fails.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Uses the same double-checked locking as getGetAppConfigMethod. bindService calls this, so the
   * descriptor lists the one method under SERVICE_NAME.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (AppConfigServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getGetAppConfigMethod())
              .build();
        }
      }
    }
    return result;
  }
}
