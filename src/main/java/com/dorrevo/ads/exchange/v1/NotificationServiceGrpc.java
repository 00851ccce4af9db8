/*
 * gRPC client stubs, a server base class and lazily built descriptors for a notification service
 * with two unary calls, CreateImpressionNotification and CreateWonOnTheWaterfallNotification. Both
 * calls take a CreateNotificationRequest and return Empty. Clients get a blocking, future or
 * observer-based stub from the static factories, and each stub method fetches the shared method
 * descriptor and issues the call on its channel with its call options. On the server side,
 * bindService registers both methods with MethodHandlers, which routes by numeric id to the
 * implementation's overridable methods; by default these answer UNIMPLEMENTED. Descriptors are
 * created once under the class lock and cached in volatile fields.
 */
package com.dorrevo.ads.exchange.v1;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.protobuf.Empty;

import io.grpc.BindableService;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import io.grpc.stub.annotations.RpcMethod;

public final class NotificationServiceGrpc {
    /**
     * Method ids used by MethodHandlers.invoke. bindService passes the literals 0 and 1, so these
     * values and those literals must stay in step.
     */
    private static final int METHODID_CREATE_IMPRESSION_NOTIFICATION = 0;
    private static final int METHODID_CREATE_WON_ON_THE_WATERFALL_NOTIFICATION = 1;
    /**
     * Prefix for both full method names and the name of the service descriptor.
     */
    public static final String SERVICE_NAME = "exchange.v1.NotificationService";
    /**
     * Null until first requested. Volatile, so the unlocked first read in the getter sees either
     * null or a fully built descriptor.
     */
    private static volatile MethodDescriptor<CreateNotificationRequest, Empty> getCreateImpressionNotificationMethod = null;
    private static volatile MethodDescriptor<CreateNotificationRequest, Empty> getCreateWonOnTheWaterfallNotificationMethod = null;
    private static volatile ServiceDescriptor serviceDescriptor = null;

    public static final class NotificationServiceBlockingStub extends AbstractStub<NotificationServiceBlockingStub> {
        private NotificationServiceBlockingStub(Channel channel) {
            super(channel);
        }

        private NotificationServiceBlockingStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * AbstractStub calls this from methods such as withDeadline to make a copy that carries
         * the new call options.
         */
        protected NotificationServiceBlockingStub build(Channel channel, CallOptions callOptions) {
            return new NotificationServiceBlockingStub(channel, callOptions);
        }

        public Empty createImpressionNotification(CreateNotificationRequest request) {
            // Blocks the calling thread until the server answers; a non-OK status is thrown as
            // StatusRuntimeException.
            return ClientCalls.blockingUnaryCall(getChannel(), NotificationServiceGrpc.getCreateImpressionNotificationMethod(), getCallOptions(), request);
        }

        public Empty createWonOnTheWaterfallNotification(CreateNotificationRequest request) {
            return ClientCalls.blockingUnaryCall(getChannel(), NotificationServiceGrpc.getCreateWonOnTheWaterfallNotificationMethod(), getCallOptions(), request);
        }
    }

    public static final class NotificationServiceFutureStub extends AbstractStub<NotificationServiceFutureStub> {
        private NotificationServiceFutureStub(Channel channel) {
            super(channel);
        }

        private NotificationServiceFutureStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        protected NotificationServiceFutureStub build(Channel channel, CallOptions callOptions) {
            return new NotificationServiceFutureStub(channel, callOptions);
        }

        public ListenableFuture<Empty> createImpressionNotification(CreateNotificationRequest request) {
            // Returns at once. The future completes with the response or fails with the call's
            // status.
            return ClientCalls.futureUnaryCall(getChannel().newCall(NotificationServiceGrpc.getCreateImpressionNotificationMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Empty> createWonOnTheWaterfallNotification(CreateNotificationRequest request) {
            return ClientCalls.futureUnaryCall(getChannel().newCall(NotificationServiceGrpc.getCreateWonOnTheWaterfallNotificationMethod(), getCallOptions()), request);
        }
    }

    public static final class NotificationServiceStub extends AbstractStub<NotificationServiceStub> {
        private NotificationServiceStub(Channel channel) {
            super(channel);
        }

        private NotificationServiceStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        protected NotificationServiceStub build(Channel channel, CallOptions callOptions) {
            return new NotificationServiceStub(channel, callOptions);
        }

        public void createImpressionNotification(CreateNotificationRequest request, StreamObserver<Empty> responseObserver) {
            // Returns before the call finishes; the response or error is delivered to
            // responseObserver.
            ClientCalls.asyncUnaryCall(getChannel().newCall(NotificationServiceGrpc.getCreateImpressionNotificationMethod(), getCallOptions()), request, responseObserver);
        }

        public void createWonOnTheWaterfallNotification(CreateNotificationRequest request, StreamObserver<Empty> responseObserver) {
            ClientCalls.asyncUnaryCall(getChannel().newCall(NotificationServiceGrpc.getCreateWonOnTheWaterfallNotificationMethod(), getCallOptions()), request, responseObserver);
        }
    }

    public static abstract class NotificationServiceImplBase implements BindableService {
        public void createImpressionNotification(CreateNotificationRequest request, StreamObserver<Empty> responseObserver) {
            // Default behaviour: the call fails with status UNIMPLEMENTED unless a subclass
            // overrides this method.
            ServerCalls.asyncUnimplementedUnaryCall(NotificationServiceGrpc.getCreateImpressionNotificationMethod(), responseObserver);
        }

        public void createWonOnTheWaterfallNotification(CreateNotificationRequest request, StreamObserver<Empty> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(NotificationServiceGrpc.getCreateWonOnTheWaterfallNotificationMethod(), responseObserver);
        }

        public final ServerServiceDefinition bindService() {
            // Binds each descriptor to a handler carrying its method id. The ids 0 and 1 must
            // match the cases in MethodHandlers.invoke.
            return ServerServiceDefinition.builder(NotificationServiceGrpc.getServiceDescriptor()).addMethod(NotificationServiceGrpc.getCreateImpressionNotificationMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, 0))).addMethod(NotificationServiceGrpc.getCreateWonOnTheWaterfallNotificationMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, 1))).build();
        }
    }

    /**
     * Implements all four ServerCalls handler interfaces, but bindService registers it only as a
     * unary handler. The streaming-style invoke throws AssertionError.
     */
    private static final class MethodHandlers<Req, Resp> implements ServerCalls.UnaryMethod<Req, Resp>, ServerCalls.ServerStreamingMethod<Req, Resp>, ServerCalls.ClientStreamingMethod<Req, Resp>, ServerCalls.BidiStreamingMethod<Req, Resp> {
        private final int methodId;
        private final NotificationServiceImplBase serviceImpl;

        MethodHandlers(NotificationServiceImplBase serviceImpl, int methodId) {
            this.serviceImpl = serviceImpl;
            this.methodId = methodId;
        }

        public void invoke(Req request, StreamObserver<Resp> responseObserver) {
            switch (this.methodId) {
                case 0:
                    // The raw StreamObserver cast adapts the generic Resp observer to the Empty
                    // observer the service method expects.
                    this.serviceImpl.createImpressionNotification((CreateNotificationRequest) request, (StreamObserver) responseObserver);
                    return;
                case 1:
                    this.serviceImpl.createWonOnTheWaterfallNotification((CreateNotificationRequest) request, (StreamObserver) responseObserver);
                    return;
                default:
                    // Not reached for the ids that bindService assigns.
                    throw new AssertionError();
            }
        }

        public StreamObserver<Req> invoke(StreamObserver<Resp> responseObserver) {
            throw new AssertionError();
        }
    }

    private NotificationServiceGrpc() {
    }

    @RpcMethod(fullMethodName = "exchange.v1.NotificationService/CreateImpressionNotification", requestType = CreateNotificationRequest.class, responseType = Empty.class, methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<CreateNotificationRequest, Empty> getCreateImpressionNotificationMethod() {
        // Reads the volatile field once into a local, then checks again under the class lock, so
        // only one descriptor is built and published.
        MethodDescriptor<CreateNotificationRequest, Empty> getCreateImpressionNotificationMethod2 = getCreateImpressionNotificationMethod;
        if (getCreateImpressionNotificationMethod2 == null) {
            synchronized (NotificationServiceGrpc.class) {
                getCreateImpressionNotificationMethod2 = getCreateImpressionNotificationMethod;
                if (getCreateImpressionNotificationMethod2 == null) {
                    // The marshallers use the default instances as prototypes for the lite
                    // protobuf wire format. setSampledToLocalTracing(true) marks the method for
                    // local trace sampling.
                    getCreateImpressionNotificationMethod2 = MethodDescriptor.<CreateNotificationRequest, Empty>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "CreateImpressionNotification")).setSampledToLocalTracing(true).setRequestMarshaller(ProtoLiteUtils.marshaller(CreateNotificationRequest.getDefaultInstance())).setResponseMarshaller(ProtoLiteUtils.marshaller(Empty.getDefaultInstance())).build();
                    getCreateImpressionNotificationMethod = getCreateImpressionNotificationMethod2;
                }
            }
        }
        return getCreateImpressionNotificationMethod2;
    }

    @RpcMethod(fullMethodName = "exchange.v1.NotificationService/CreateWonOnTheWaterfallNotification", requestType = CreateNotificationRequest.class, responseType = Empty.class, methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<CreateNotificationRequest, Empty> getCreateWonOnTheWaterfallNotificationMethod() {
        MethodDescriptor<CreateNotificationRequest, Empty> getCreateWonOnTheWaterfallNotificationMethod2 = getCreateWonOnTheWaterfallNotificationMethod;
        if (getCreateWonOnTheWaterfallNotificationMethod2 == null) {
            synchronized (NotificationServiceGrpc.class) {
                getCreateWonOnTheWaterfallNotificationMethod2 = getCreateWonOnTheWaterfallNotificationMethod;
                if (getCreateWonOnTheWaterfallNotificationMethod2 == null) {
                    // Built the same way as the impression descriptor; only the method name
                    // differs.
                    getCreateWonOnTheWaterfallNotificationMethod2 = MethodDescriptor.<CreateNotificationRequest, Empty>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "CreateWonOnTheWaterfallNotification")).setSampledToLocalTracing(true).setRequestMarshaller(ProtoLiteUtils.marshaller(CreateNotificationRequest.getDefaultInstance())).setResponseMarshaller(ProtoLiteUtils.marshaller(Empty.getDefaultInstance())).build();
                    getCreateWonOnTheWaterfallNotificationMethod = getCreateWonOnTheWaterfallNotificationMethod2;
                }
            }
        }
        return getCreateWonOnTheWaterfallNotificationMethod2;
    }

    public static NotificationServiceStub newStub(Channel channel) {
        // The stub constructors are private, so these factories are the way to create stubs.
        return new NotificationServiceStub(channel);
    }

    public static NotificationServiceBlockingStub newBlockingStub(Channel channel) {
        return new NotificationServiceBlockingStub(channel);
    }

    public static NotificationServiceFutureStub newFutureStub(Channel channel) {
        return new NotificationServiceFutureStub(channel);
    }

    public static ServiceDescriptor getServiceDescriptor() {
        ServiceDescriptor result = serviceDescriptor;
        if (result == null) {
            synchronized (NotificationServiceGrpc.class) {
                result = serviceDescriptor;
                if (result == null) {
                    // Building the service descriptor also forces both method descriptors to be
                    // created. Their getters take the same class lock, which this thread already
                    // holds and can reenter.
                    result = ServiceDescriptor.newBuilder(SERVICE_NAME).addMethod(getCreateImpressionNotificationMethod()).addMethod(getCreateWonOnTheWaterfallNotificationMethod()).build();
                    serviceDescriptor = result;
                }
            }
        }
        return result;
    }
}
